package com.elvotix.yhb.jsbridge;

/** Carries an answer across the bridge: to the page for its call, or to native for a callHandler. */
public interface CallBackFunction {

    void onCallBack(String data);
}
