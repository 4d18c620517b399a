/*
 * Gson reads each field from the JSON key in its annotation; username is read from a key of the
 * same name.
 */
package com.obmevex.wiiudaily.api;

import com.google.gson.annotations.SerializedName;

public class DisqusTokenObj {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("expires_in")
    public int expiresIn;
    public String username;
    @SerializedName("user_id")
    public String userId;
}
