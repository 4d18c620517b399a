package com.obmevex.wiiudaily.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Colours for tinting: darker shades, a drawable in one colour, two-state colour lists.
 */
public final class ColorUtils {

    private ColorUtils() { }

    /** The colour with its brightness lowered by a fifth (a status bar under a title bar). */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** A copy of the drawable drawn in the given colour. */
    public static Drawable convertIcon(Drawable icon, int color) {
        Drawable converted = icon.mutate();
        converted.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return converted;
    }

    /** checkedColor for checked, pressed or selected states, defaultColor for the rest. */
    public static ColorStateList getDefaultColorStateList(int checkedColor, int defaultColor) {
        return new ColorStateList(new int[][] {
                { android.R.attr.state_checked },
                { android.R.attr.state_pressed },
                { android.R.attr.state_selected },
                {} }, new int[] { checkedColor, checkedColor, checkedColor, defaultColor });
    }
}
