/*
 * Gson model for the value block of the auth reply: app id, the in-house ad list and frequency,
 * member level, analytics and affiliate codes, and the site URL and plugin path. @SerializedName
 * maps the Java field names to the differing JSON keys.
 */
package com.obmevex.wiiudaily.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthObj {
    public String appid;

    @SerializedName("in_house_ads")
    public List<AdObj> adCodes;

    @SerializedName("in_house_ad_frequency")
    public String adFrequency;

    @SerializedName("member_level")
    public String memberLevel;

    @SerializedName("in_house_analytics")
    public String mainAnalytics;

    @SerializedName("in_house_amazon_code")
    public String amazonCode;

    @SerializedName("in_house_ebay_code")
    public String ebayCode;

    @SerializedName("plugin_path")
    public String pluginPath;

    @SerializedName("siteurl")
    public String siteUrl;
}
