package com.obmevex.wiiudaily.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;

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

    /** The text size (sp) of a font size choice ("0" smallest .. "4" largest). */
    public static int fontSize(String choice) {
        int index = choice == null || !choice.matches("[0-4]") ? 2 : Integer.parseInt(choice);
        return new int[] { 14, 16, 18, 21, 24 }[index];
    }

    /** Previews a font size choice: a sample text of at most the given lines, in font and colour. */
    public static void setPreviewFontText(Context context, TextView view, String font, int lines, int color, String choice) {
        view.setTypeface(getFont(context, font));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize(choice));
        view.setMaxLines(lines);
        view.setTextColor(color);
        view.setText(R.string.font_preview_sample);
    }

    /** Turns HTML line breaks into newlines. */
    public static String br2nl(String html) {
        return html == null ? null : html.replaceAll("(?i)<br\\s*/?>", "\n");
    }
}
