/*
 * Prepares an AES/CBC/PKCS7 cipher backed by a key in the Android key store. It hands that cipher,
 * wrapped in a fingerprint CryptoObject, to whichever callback the instance was built with. Each
 * constructor stores its callback and runs the whole setup at once: create the key store, key
 * generator and cipher, generate the key, open the cipher for encryption, then notify. A failed
 * attempt is retried once; if both attempts fail, the callback still fires, but the cipher is left
 * null. release drops the in-memory objects and leaves the key in the key store.
 */
package app.fingerprint.crypto;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * KeyGenParameterSpec and the AndroidKeyStore key generator need API 23.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintCrypto {

    public static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    public static final String KEY_ALIAS = "fingerprint_key";

    public Cipher cipher;
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;

    public FrameworkCryptoCallback frameworkCallback;
    public CompatCryptoCallback compatCallback;

    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintManagerCompat.CryptoObject compatCryptoObject;

    public FingerprintCrypto(FrameworkCryptoCallback frameworkCallback) {
        this.frameworkCallback = frameworkCallback;
        initialize();
    }

    public FingerprintCrypto(CompatCryptoCallback compatCallback) {
        this.compatCallback = compatCallback;
        initialize();
    }

    /**
     * Wraps the cipher in the CryptoObject type that matches the supplied callback. When the
     * cipher is null, no new wrapper is made, so after a failed setup the callback receives the
     * field's current value, which is null for a new instance.
     */
    private void notifyCallback() {
        if (cipher != null) {
            if (frameworkCallback != null) {
                cryptoObject = new FingerprintManager.CryptoObject(cipher);
            } else {
                compatCryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
            }
        }

        if (frameworkCallback != null) {
            frameworkCallback.onCryptoReady(cryptoObject);
        } else {
            compatCallback.onCryptoReady(compatCryptoObject);
        }
    }

    /**
     * Generates a new key under KEY_ALIAS on every setup. The block mode and padding must match
     * createCipher, or the cipher init fails. Because the key requires user authentication, it can
     * only be used through a CryptoObject that the user has authenticated.
     */
    private void createKey() throws InvalidAlgorithmParameterException, CertificateException, NoSuchAlgorithmException, IOException {
        // The Android key store must be loaded, with no input stream, before keys are generated or
        // read.
        keyStore.load(null);
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT |
                KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());

        keyGenerator.generateKey();
    }

    private void initialize() {
        tryInitialize(true);
        notifyCallback();
    }

    private void initEncryptCipher() throws CertificateException, NoSuchAlgorithmException, IOException, InvalidKeyException, UnrecoverableKeyException, KeyStoreException {
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        cipher.init(Cipher.ENCRYPT_MODE, key);
    }

    private void retryInitialize(boolean needRetry) {
        if (needRetry) {
            tryInitialize(false);
        }
    }

    // On failure the whole setup is retried once
    private void tryInitialize(boolean isFirst) {
        try {
            keyStore = createKeyStore();
            keyGenerator = createKeyGenerator();
            cipher = createCipher();
            createKey();
            initEncryptCipher();
        } catch (Exception e) {
            e.printStackTrace();
            cipher = null;
            // isFirst is true only on the call from initialize, so the retry runs with false and a
            // second failure ends here with a null cipher.
            retryInitialize(isFirst);
        }
    }

    private Cipher createCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                KeyProperties.BLOCK_MODE_CBC + "/" +
                KeyProperties.ENCRYPTION_PADDING_PKCS7);
    }

    private KeyGenerator createKeyGenerator() throws NoSuchProviderException, NoSuchAlgorithmException {
        return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                KEYSTORE_PROVIDER);
    }

    private KeyStore createKeyStore() throws KeyStoreException {
        return KeyStore.getInstance(KEYSTORE_PROVIDER);
    }

    public void release() {
        cipher = null;
        cryptoObject = null;
        compatCryptoObject = null;

        keyStore = null;
    }

}
