package com.elvotix.yhb.cameralib.listener;

/** Told when the camera view cannot capture or record. */
public interface ErrorListener {
    void onError();
}
