/*
 * Mutable holder around a PhoneSettingChecker result; checkResult stays null until setCheckResult
 * is called.
 */
package app.syvorio.floatwindow;

import com.brisatix.rennevel.push.sounddiagnosis.autosetting.PhoneSettingChecker;

public class PhoneSettingCheckHolder {
    public PhoneSettingChecker.PhoneSettingCheckResult checkResult;

    public PhoneSettingChecker.PhoneSettingCheckResult getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(PhoneSettingChecker.PhoneSettingCheckResult checkResult) {
        this.checkResult = checkResult;
    }
}
