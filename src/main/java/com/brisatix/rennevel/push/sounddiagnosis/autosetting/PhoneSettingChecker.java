package com.brisatix.rennevel.push.sounddiagnosis.autosetting;

/**
 * The check of the phone's settings that payment voice broadcast needs; the float window's
 * PhoneSettingCheckHolder keeps the result of the last check.
 */
public class PhoneSettingChecker {

    /** The outcome of one check of the phone's settings. */
    public static class PhoneSettingCheckResult {
    }
}
