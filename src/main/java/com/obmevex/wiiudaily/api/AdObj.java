/*
 * Gson binding for one in-house ad entry, mapped from snake_case JSON keys.
 */
package com.obmevex.wiiudaily.api;

import com.google.gson.annotations.SerializedName;

public class AdObj {
    @SerializedName("ad_type")
    public int adType;

    @SerializedName("ad_code")
    public String adCode;

    @SerializedName("ad_code_location")
    public String adLocation;
}
