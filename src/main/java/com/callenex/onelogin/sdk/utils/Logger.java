/*
 * Holds static level methods that take a tag and message. Each one only builds the prefixed tag:
 * d, w and e do so only while isShowLog is true, and force does so regardless. The message
 * argument is never used.
 */
package com.callenex.onelogin.sdk.utils;

public class Logger {
    public static final String TAG_PREFIX = "SubSDK_";
    /**
     * Shared by every caller; it starts false and is changed only through showLog.
     */
    public static boolean isShowLog = false;

    public static void showLog(boolean show){
        Logger.isShowLog=show;
    }

    public static void d(String tag, String msg){
        if (isShowLog){
            try {
                tag = handleTag(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void w(String tag, String msg){
        if (isShowLog){
            try {
                tag = handleTag(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void e(String tag, String msg){
        if (isShowLog){
            try {
                tag = handleTag(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void force(String tag, String msg){
        try {
            tag = handleTag(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String handleTag(String tag){
        // For example, "CallbackUtil" becomes "SubSDK_CallbackUtil".
        return TAG_PREFIX + tag;
    }

}
