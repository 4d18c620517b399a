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
}
