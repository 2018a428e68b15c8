package com.brisatix.service.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Bound service that follows the mobile signal: its strength in dBm and its level (0 none .. 4
 * great). Bind with an Intent for this class and read through {@link SignalBinder#getService()}.
 */
public class SignalStrengthService extends Service {

    public class SignalBinder extends Binder {
        public SignalStrengthService getService() {
            return SignalStrengthService.this;
        }
    }

    private final SignalBinder binder = new SignalBinder();
    private TelephonyManager telephonyManager;
    private PhoneStateListener listener;
    public volatile int dbm = Integer.MIN_VALUE;
    public volatile int level = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        listener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                level = signalStrength.getLevel();
                int best = Integer.MIN_VALUE;
                for (android.telephony.CellSignalStrength s : signalStrength.getCellSignalStrengths()) {
                    best = Math.max(best, s.getDbm());
                }
                dbm = best;
            }
        };
        try {
            if (telephonyManager != null) {
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        } catch (SecurityException ignored) {
            // no phone-state permission: values stay unknown
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (telephonyManager != null && listener != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    /** The signal in dBm as text ("-85"), or "" while unknown. */
    public String getNetworkDbm() {
        return dbm == Integer.MIN_VALUE || dbm == Integer.MAX_VALUE ? "" : String.valueOf(dbm);
    }

    /** 0 (none) .. 4 (great), or -1 while unknown. */
    public int getSignalLevel() {
        return level;
    }
}
