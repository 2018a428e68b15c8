/*
 * Single-method contract that reports whether a check is available.
 */
package app.setting.authorization.fingerprint;

public interface FingerprintChecker {

    boolean isAvailable();
}
