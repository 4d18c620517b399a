package com.obmevex.wiiudaily.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of tokens and articles.
 */
public final class DateTimeUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateTimeUtils() { }

    /**
     * True when a token with this expiry (milliseconds since 1970) ends within the given days and
     * has not ended yet; a missing expiry (-1 or less) is not expiring, as there is no token.
     */
    public static boolean isTokenExpiring(long expireDate, int days) {
        long now = System.currentTimeMillis();
        return expireDate > 0 && expireDate > now && expireDate - now <= days * DAY_MILLIS;
    }

    /** True while a token with this expiry (milliseconds since 1970) has not ended. */
    public static boolean isTokenValid(long expireDate) {
        return expireDate > System.currentTimeMillis();
    }

    /** Formats a time for display; the flags are DateUtils' FORMAT_SHOW_YEAR and FORMAT_SHOW_TIME. */
    public static String getFormattedDate(long millis, int flags) {
        String pattern = (flags & DateUtils.FORMAT_SHOW_YEAR) != 0 ? "MMM d, yyyy" : "MMM d";
        if ((flags & DateUtils.FORMAT_SHOW_TIME) != 0) {
            pattern += ", HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The site's GMT date ("yyyy-MM-dd HH:mm:ss") in milliseconds, or 0 when it does not parse. */
    public static long parseGmtDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return date == null ? 0 : format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
