/*
 * Lists the picker's media types, each holding its MIME string, which toString also returns.
 * isImage and isVideo test only that string's prefix, so BMP with "image/x-ms-bmp" still counts as
 * an image. The static of* helpers build the sets callers pass around as filters.
 */
package com.brisatix.album;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The media types the picker can offer.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public boolean isImage() {
        return mimeTypeName.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeTypeName.startsWith("video/");
    }

    /**
     * ofAll, ofImage() and ofVideo build a new EnumSet on each call, so a caller may change the
     * returned set without touching later results.
     */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** Images; {@code onlyGif} limits them to GIFs. */
    public static Set<MimeType> ofImage(boolean onlyGif) {
        // The GIF-only set is unmodifiable, unlike the set ofImage() returns, so a caller that
        // adds to it gets an exception.
        return onlyGif ? Collections.unmodifiableSet(EnumSet.of(GIF)) : ofImage();
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
