package app.setting.authorization.fingerprint;

import app.platform.util.text.StringUtils;

public class UnlockChecker implements FingerprintChecker {

    public String key;

    public UnlockChecker(String key) {
        this.key = key;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(key);
    }
}
