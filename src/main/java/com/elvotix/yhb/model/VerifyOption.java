package com.elvotix.yhb.model;

/** A page's "faceVerify" call: opens the camera under the verification page, or acts on it. */
public class VerifyOption {
    /** The lens: "back" or "front". */
    public String type;
    /** "camera", "switch", "start", "stop" or "close". */
    public String action;
    /** A verification result to hand on to the other page. */
    public String data;
    /** "action" when the result goes to the main page (onFaceVerifyResult). */
    public String faceType;
    /** The key of the verification page (its url holds it). */
    public String sdkKey;
    /** The verification page shown over the camera. */
    public String url;
}
