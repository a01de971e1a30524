/*
 * A Button that takes its typeface from the required button_font attribute in the app's own
 * namespace. CustomFont turns the font name into a Typeface.
 */
package com.obvidor.mandi.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class KButton extends Button {

    private static final String sScheme = "http://schemas.android.com/apk/res-auto";
    private static final String sAttribute = "button_font";

    public KButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            String fontName = attrs.getAttributeValue(sScheme, sAttribute);
            // A layout without the attribute fails inflation here instead of falling back to the
            // default font, except in the editor preview, which skips the lookup.
            if (fontName == null) {
                throw new IllegalArgumentException("You must provide \"" + sAttribute + "\" for your text view");
            }
            Typeface customTypeface = CustomFont.fromString(fontName).asTypeface(context);
            setTypeface(customTypeface);
        }
    }
}
