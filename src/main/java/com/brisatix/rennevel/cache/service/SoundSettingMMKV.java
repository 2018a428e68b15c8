package com.brisatix.rennevel.cache.service;

import com.tencent.mmkv.MMKV;

/**
 * Voice broadcast settings: the sound switch (on by default), whether the sound optimisation
 * dialog was shown, and when the sound diagnosis last ran.
 */
public final class SoundSettingMMKV {

    public static final MMKV mmkv = MMKV.mmkvWithID("sound_setting");

    private static final String SOUND_SWITCH = "soundSwitch";
    private static final String SHOW_OPTIMIZATION_DIALOG = "showSoundOptimizationDialog";
    private static final String LAST_DIAGNOSIS_TIME = "lastDiagnosisTime";

    public static boolean getSoundSwitch() {
        return mmkv.decodeBool(SOUND_SWITCH, true);
    }

    public static void setSoundSwitch(boolean on) {
        mmkv.encode(SOUND_SWITCH, on);
    }

    public static boolean getShowSoundOptimizationDialog() {
        return mmkv.decodeBool(SHOW_OPTIMIZATION_DIALOG, false);
    }

    public static void setShowSoundOptimizationDialog(boolean shown) {
        mmkv.encode(SHOW_OPTIMIZATION_DIALOG, shown);
    }

    public static long getLastDiagnosisTime() {
        return mmkv.decodeLong(LAST_DIAGNOSIS_TIME, 0L);
    }

    public static void setLastDiagnosisTime(long time) {
        mmkv.encode(LAST_DIAGNOSIS_TIME, time);
    }
}
