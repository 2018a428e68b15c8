/*
 * Callback that receives the CryptoObject prepared for a BiometricPrompt authentication.
 */
package app.fingerprint.crypto;

import android.hardware.biometrics.BiometricPrompt;

/**
 * 指纹加解密对象回调
 *
 */
public interface BiometricCryptoCallback {

    void onCryptoReady(BiometricPrompt.CryptoObject cryptoObject);

}
