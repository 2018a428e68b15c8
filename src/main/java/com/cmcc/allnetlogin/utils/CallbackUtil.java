/*
 * Delivers a result to an AnlCallback, logging instead of throwing when the callback is null or
 * throws itself, so the caller's flow carries on.
 */
package com.cmcc.allnetlogin.utils;

import com.cmcc.allnetlogin.client.AnlCallback;

public class CallbackUtil {
    public static final String TAG="CallbackUtil";

    public static void doCallback(AnlCallback callback, boolean result, String msg){
        if(callback!=null){
            try{
                callback.onResult(result,msg);
            }catch(Exception e){
                Logger.force(TAG,"doCallback error:"+e.getMessage());
                e.printStackTrace();
            }
        }else{
            Logger.w(TAG,"call back is null");
        }
    }
}
