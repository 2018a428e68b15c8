package com.elvotix.yhb.model;

/** A page's "camera" / "album" call: the overlay page to show over the camera, the lens, the image quality. */
public class CameraOption {
    /** "back" or "front". */
    public String type;
    /** The page shown over the camera view. */
    public String url;
    /** "high", "mid" or "low" (see the image's base64 encoding). */
    public String quality;
}
