/*
 * Keeps a single process-wide offset between server time and the device clock, and an application
 * context. calibrate stores serverTime minus local time, and getCorrectedTime adds that offset
 * back. For example, a server time of 1000 against a local time of 400 gives an offset of 600, so
 * a later local time of 500 reads as 1100.
 */
package com.ta.time;

import android.content.Context;

public class TimeCalibrator {
    public static final TimeCalibrator instance = new TimeCalibrator();
    public Context mContext = null;
    public long timeOffset = 0;

    public static TimeCalibrator getInstance() {
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    public synchronized void init(Context context) {
        // The first non-null context wins, and later calls are ignored; synchronized keeps two
        // concurrent first calls from both assigning.
        if (mContext != null) { return; }
        if (context == null) { return; }

        if (context.getApplicationContext() != null){
            // The application context is preferred where available, so the singleton does not hold
            // onto an Activity.
            mContext = context.getApplicationContext();
        }else{
            mContext = context;
        }
    }

    public void calibrate(long serverTime){
        this.timeOffset = serverTime - System.currentTimeMillis();
    }

    public long getCorrectedTime(){
        return System.currentTimeMillis() + timeOffset;
    }

    public String getCorrectedTimeString(){
        // The corrected milliseconds as a decimal string.
        return getCorrectedTime() + "";
    }

}
