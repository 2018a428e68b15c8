/*
 * Delivers a success flag and message to a SubCallback. Exceptions thrown by the callback are
 * caught and logged through Logger.force, and a null callback only produces a warning.
 */
package com.callenex.onelogin.sdk.utils;

import com.callenex.onelogin.sdk.client.SubCallback;

import app.util4.StringHelper;

public class CallbackUtil {
    public static final String TAG = "CallbackUtil" ;

    public static void doCallback(SubCallback callback,boolean success,String msg){
        if(callback != null){
            try {
                callback.onResult(success, msg);
            } catch (Exception e) {
                Logger.force(TAG,StringHelper.newBuilder("doCallback error:").append(e.getMessage()).toString());
                e.printStackTrace();
            }
        }else {
            Logger.w(TAG,"call back is null");
        }
    }
}
