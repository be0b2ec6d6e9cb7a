/*
 * Builds a GradientDrawable filled with one solid color and rounded corners of the given radius in
 * pixels.
 */
package com.prirenia.util.view;

import android.graphics.drawable.GradientDrawable;

public class DrawableFactory {
	/**
	 * 创建一个圆角的Drawable
	 */
    public static GradientDrawable createRoundedDrawable(int color,float cornerRadius){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
