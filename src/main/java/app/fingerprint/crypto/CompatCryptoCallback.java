/*
 * Callback that receives the prepared cipher wrapped for the AndroidX FingerprintManagerCompat
 * API.
 */
package app.fingerprint.crypto;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * 兼容低系统版本回调用
 *
 */
public interface CompatCryptoCallback {

    void onCryptoReady(FingerprintManagerCompat.CryptoObject cryptoObject);

}
