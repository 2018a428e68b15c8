/*
 * Photo record (url, width, height) passed between screens as a Parcelable. writeToParcel and the
 * Parcel constructor must use the same order, a string then two ints, or values land in the wrong
 * fields.
 */
package com.brisatix.valnoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.experimental.Accessors;

/** The photo CameraActivity hands back under "photo_result" (read with getParcelableExtra). */
@Data
@Accessors(chain = true)
public class PhotoResult implements Parcelable {
    public String url;
    public int width;
    public int height;

    public PhotoResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding a field means changing both
     * methods.
     */
    protected PhotoResult(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcel rebuilds objects through this static CREATOR field; newArray only allocates an empty
     * array.
     */
    public static final Creator<PhotoResult> CREATOR = new Creator<PhotoResult>() {
        @Override
        public PhotoResult createFromParcel(Parcel in) {
            return new PhotoResult(in);
        }

        @Override
        public PhotoResult[] newArray(int size) {
            return new PhotoResult[size];
        }
    };
}
