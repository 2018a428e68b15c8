/*
 * Availability depends only on the stored key, as judged by StringUtils.isNotEmpty.
 */
package app.setting.authorization.fingerprint;

import app.util2.StringUtils;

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
