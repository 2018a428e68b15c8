/*
 * Callback that receives the prepared CryptoObject for the platform FingerprintManager API.
 */
package app.fingerprint.crypto;

import android.hardware.fingerprint.FingerprintManager;

public interface FrameworkCryptoCallback {

    void onCryptoReady(FingerprintManager.CryptoObject cryptoObject);

}
