/*
 * Gallery image entry that Gson fills from post JSON and that can also be written to and read from
 * a Parcel. The Parcel constructor reads caption, imageId, fullImagePath and thumbnail in the
 * order writeToParcel writes them, so a field added to one must be added at the same position in
 * the other. CREATOR supplies the Parcelable factory that the platform uses to rebuild instances.
 */
package com.obmevex.wiiudaily.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.GalleryObjCreator;

public class GalleryObj implements Parcelable {

    public String caption;
    @SerializedName("image_id")
    public String imageId;
    @SerializedName("full_image_path")
    public String fullImagePath;
    public String thumbnail;

    public static final Parcelable.Creator<GalleryObj> CREATOR = new GalleryObjCreator();

    public GalleryObj(String imagePath) {
        this.fullImagePath = imagePath;
    }

    public GalleryObj(Parcel in) {
        caption = in.readString();
        imageId = in.readString();
        fullImagePath = in.readString();
        thumbnail = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        dest.writeString(imageId);
        dest.writeString(fullImagePath);
        dest.writeString(thumbnail);
    }
}
