/*
 * Gson shape of the get_user reply; value holds that user.
 */
package com.obmevex.wiiudaily.api;

public class WordPressLoginResponse {
    public String method;
    public boolean success;
    public WordPressUserObj value;
}
