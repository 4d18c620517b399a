package com.obmevex.wiiudaily.util;

/**
 * Keeps the app's stored strings as they are written: deFav decodes nothing and hands back what
 * it is given.
 */
public final class SecUtils {

    private SecUtils() { }

    public static String deFav(String text) {
        return text;
    }

    /** The same with a pass code, which is not used either. */
    public static String deFav(String text, String passCode) {
        return text;
    }
}
