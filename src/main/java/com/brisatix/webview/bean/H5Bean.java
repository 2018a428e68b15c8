/*
 * Holds what a web page is opened with and writes it to a Parcel and back in a fixed order: url,
 * title, a header count followed by key/value pairs, then theme. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, and CREATOR hands that constructor to the
 * framework.
 */
package com.brisatix.webview.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * What a web page is opened with: url, title, extra HTTP headers and title bar theme (1 light by default).
 * Parcelable, as pages keep it in their saved state.
 */
public class H5Bean implements Parcelable {
    public String pageUrl;
    public String pageTitle;
    public Map<String, String> httpHeaders;
    public int theme = 1;

    public H5Bean() {
    }

    protected H5Bean(Parcel in) {
        pageUrl = in.readString();
        pageTitle = in.readString();
        // A count of -1 marks a null header map, so null survives the round trip; a count of 0
        // comes back as an empty HashMap instead.
        int n = in.readInt();
        if (n >= 0) {
            httpHeaders = new HashMap<>();
            for (int i = 0; i < n; i++) {
                httpHeaders.put(in.readString(), in.readString());
            }
        }
        // Theme is read last because it is written last; reordering either side would misalign
        // every field after the change.
        theme = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageUrl);
        dest.writeString(pageTitle);
        if (httpHeaders == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(httpHeaders.size());
            for (Map.Entry<String, String> e : httpHeaders.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeString(e.getValue());
            }
        }
        dest.writeInt(theme);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<H5Bean> CREATOR = new Creator<H5Bean>() {
        @Override
        public H5Bean createFromParcel(Parcel in) {
            return new H5Bean(in);
        }

        @Override
        public H5Bean[] newArray(int size) {
            return new H5Bean[size];
        }
    };
}
