package com.obvidor.mandi.custom;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The fonts under assets/fonts that the K* views name in their font attribute.
 */
public enum CustomFont {
    ROBOTO_REGULAR("fonts/Roboto-Regular.ttf"),
    ROBOTO_BOLD("fonts/Roboto-Bold.ttf");

    private final String fileName;

    CustomFont(String fileName) {
        this.fileName = fileName;
    }

    public static CustomFont fromString(String fontName) {
        return CustomFont.valueOf(fontName.toUpperCase());
    }

    public Typeface asTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), fileName);
    }
}
