/*
 * A TextView whose typeface comes from the required text_font attribute, resolved to a Typeface by
 * CustomFont when the view is inflated.
 */
package com.obvidor.mandi.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class KTextView extends TextView {

    private static final String sScheme = "http://schemas.android.com/apk/res-auto";
    private static final String sAttribute = "text_font";

    public KTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The editor preview skips this block, so it renders with the default font and needs no
        // attribute.
        if(!isInEditMode()) {
            String fontName = attrs.getAttributeValue(sScheme, sAttribute);
            // Outside the preview, omitting text_font throws and the layout cannot inflate.
            if (fontName == null) {
                throw new IllegalArgumentException("You must provide \"" + sAttribute + "\" for your text view");
            }
            Typeface customTypeface = CustomFont.fromString(fontName).asTypeface(context);
            setTypeface(customTypeface);
        }
    }
}
