/*
 * Parcelable creator for GalleryObj: it rebuilds an object through its Parcel constructor and
 * allocates arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmevex.wiiudaily.api.GalleryObj;

public final class GalleryObjCreator implements Parcelable.Creator<GalleryObj> {
	@Override
	public final GalleryObj createFromParcel(Parcel parcel) {
		return new GalleryObj(parcel);
	}

	@Override
	public final GalleryObj[] newArray(int size) {
		return new GalleryObj[size];
	}
}
