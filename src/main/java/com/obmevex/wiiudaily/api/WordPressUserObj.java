/*
 * Gson-mapped site user: an id and a display name, read from snake_case keys.
 */
package com.obmevex.wiiudaily.api;

import com.google.gson.annotations.SerializedName;

public class WordPressUserObj {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("display_name")
    public String displayName;
}
