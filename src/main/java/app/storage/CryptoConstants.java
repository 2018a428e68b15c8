/*
 * Holds the key string that the storage classes pass to CipherUtil for every transform.
 */
package app.storage;

public class CryptoConstants {
    public static final String KEY = "YOUR_16_CHAR_KEY";
}
