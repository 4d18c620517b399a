/*
 * Extends the standard java.net cookie manager so that it accepts cookies from every server. When
 * response headers are stored, it also runs a pass over the "obmevex_wp_user_id" header values.
 */
package com.obmevex.wiiudaily.api;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class APICookieManager extends CookieManager {
    /**
     * ACCEPT_ALL lets the store keep cookies from any domain, not just from the server that sent
     * the response.
     */
    public APICookieManager () {
        super.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    @Override
    public CookieStore getCookieStore() {
        return super.getCookieStore();
    }

    @Override
    public void put(URI uri, Map<String, List<String>> headers) throws IOException {
        // The base class stores the cookies first, so the header pass below runs only after
        // storage.
        super.put(uri, headers);
        if (headers != null && headers.get("obmevex_wp_user_id") != null) {
            for(String enumCookie: headers.get("obmevex_wp_user_id")) {
                if (enumCookie != null) {
                    String[] enumCookieArr = enumCookie.split(";");
                }
            }
        }
    }
}
