/*
 * Builds, during construction, an AES/CBC/PKCS7 cipher in encrypt mode whose key sits in the
 * Android keystore under one fixed alias and is marked as needing user authentication, then hands
 * it, wrapped in a BiometricPrompt.CryptoObject, to the callback. setup runs its steps in a fixed
 * order: open the keystore, create the key generator and cipher, generate the key, then load it
 * and init the cipher. A failed attempt clears the cipher and is retried once. release clears the
 * references but leaves the stored key and the callback in place.
 */
package app.fingerprint.crypto;

import android.annotation.TargetApi;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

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

@TargetApi(Build.VERSION_CODES.P)
public class KeyStoreCipher {

    /**
     * The same provider name is used for the KeyStore and the KeyGenerator, so the generated key
     * lands in the store initCipherForUse reads from.
     */
    public static final String KEY_STORE_PROVIDER = "AndroidKeyStore";
    public static final String KEY_NAME = "fingerprint_key";
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public Cipher cipher;
    public BiometricPrompt.CryptoObject cryptoObject;
    public BiometricCryptoCallback callback;

    public KeyStoreCipher(BiometricCryptoCallback callback) {
        this.callback = callback;
        initCipher();
    }

    /**
     * The crypto object is built only when the cipher exists; if both setup attempts failed, the
     * callback is still invoked, with whatever cryptoObject holds, which is null on a new
     * instance.
     */
    private void notifyCallback() {
        if (cipher != null && callback != null) {
            cryptoObject = new BiometricPrompt.CryptoObject(cipher);
        }
        if (callback != null) {
            this.callback.onCryptoReady(cryptoObject);
        }
    }

    private void generateKey() throws InvalidAlgorithmParameterException, CertificateException, NoSuchAlgorithmException, IOException {
        // The keystore must be loaded before use; each setup generates a fresh key under the same
        // alias.
        keyStore.load(null);
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        keyGenerator.generateKey();
    }

    private void initCipher() {
        setup(true);
        notifyCallback();
    }

    private void initCipherForUse() throws CertificateException, NoSuchAlgorithmException, IOException, InvalidKeyException, UnrecoverableKeyException, KeyStoreException {
        keyStore.load(null);
        // Keys in this provider are read without a password, hence the null argument.
        SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
        cipher.init(Cipher.ENCRYPT_MODE, key);
    }

    /**
     * setup(true) retries once as setup(false); if that also fails, this does nothing, so there
     * are at most two attempts.
     */
    private void retryInit(boolean retry) {
        if (retry) {
            setup(false);
        }
    }

    private void setup(boolean retry) {
        try {
            keyStore = createKeyStore();
            keyGenerator = createKeyGenerator();
            cipher = createCipher();
            generateKey();
            initCipherForUse();
        } catch (Exception e) {
            e.printStackTrace();
            cipher = null;
            retryInit(retry);
        }
    }

    private Cipher createCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/" +
                        KeyProperties.BLOCK_MODE_CBC + "/" +
                        KeyProperties.ENCRYPTION_PADDING_PKCS7);
    }

    private KeyGenerator createKeyGenerator() throws NoSuchProviderException, NoSuchAlgorithmException {
        return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE_PROVIDER);
    }

    private KeyStore createKeyStore() throws KeyStoreException {
        return KeyStore.getInstance(KEY_STORE_PROVIDER);
    }

    public void release() {
        // keyGenerator and callback are kept, and nothing is deleted from the keystore.
        cipher = null;
        cryptoObject = null;
        keyStore = null;
    }

}
