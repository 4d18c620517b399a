/*
 * Builds log tags as "wiiudaily_" plus a name, and writes debug messages to the Android log under
 * a given tag.
 */
package com.obmevex.wiiudaily.util;

import android.util.Log;

/**
 * Log tags and debug logging.
 */
public final class LogUtils {

    private static final String LOG_PREFIX = "wiiudaily_";

    private LogUtils() { }

    public static String makeLogTag(String name) {
        return LOG_PREFIX + name;
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }
}
