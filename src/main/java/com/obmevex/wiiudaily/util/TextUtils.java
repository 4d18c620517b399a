package com.obmevex.wiiudaily.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Text helpers: the app's fonts (assets/fonts/NAME.ttf, loaded once), font previews, and
 * line breaks in post bodies.
 */
public final class TextUtils {

    private static final Map<String, Typeface> FONTS = new HashMap<String, Typeface>();

    private TextUtils() { }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    static synchronized Typeface getFont(Context context, String name) {
        Typeface typeface = FONTS.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            FONTS.put(name, typeface);
        }
        return typeface;
    }

    public static void setFontText(Context context, TextView view, String font, int color) {
        view.setTypeface(getFont(context, font));
        view.setTextColor(color);
    }

    /** As above, with a text style (Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC). */
    public static void setFontText(Context context, TextView view, String font, int style, int color) {
        view.setTypeface(getFont(context, font), style);
        view.setTextColor(color);
    }

    /** Shows text in a font at the given size (sp) and colour, as a font choice's preview. */
    public static void setPreviewFontText(Context context, TextView view, String font, int size, int color, String text) {
        view.setTypeface(getFont(context, font));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor(color);
        view.setText(text);
    }

    /** Turns HTML line breaks into newlines. */
    public static String br2nl(String html) {
        return html == null ? null : html.replaceAll("(?i)<br\\s*/?>", "\n");
    }
}
