/*
 * Gson-mapped Vimeo video entry; only thumbnail_large is read, and only through the getter.
 */
package com.obmevex.wiiudaily.api;

import com.google.gson.annotations.SerializedName;

public class VimeoObject {
    @SerializedName("thumbnail_large")
    private String thumbnailLarge;

    public String getThumbnailLarge() {
        return thumbnailLarge;
    }
}
