/*
 * Gson shape of a settings reply; value maps each setting name to its string.
 */
package com.obmevex.wiiudaily.api;

import java.util.Map;

public class SettingsResponse {
    public String method;
    public boolean success;
    public Map<String, String> value;
}
