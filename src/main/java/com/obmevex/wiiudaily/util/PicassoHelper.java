package com.obmevex.wiiudaily.util;

import com.squareup.picasso.Request;

/**
 * The key that names a Picasso image request: its address, or its resource id.
 */
public final class PicassoHelper {

    private PicassoHelper() { }

    public static String createKey(Request request) {
        return request.uri != null ? request.uri.toString() : String.valueOf(request.resourceId);
    }
}
