/*
 * Wraps Android SharedPreferences so that every key and value is stored encrypted. encrypt runs
 * CipherUtil.encrypt with the shared key and then StringCodec.encodeText, and decrypt reverses
 * both steps. Writes go through EditorWrapper, which turns booleans, numbers and strings into
 * encrypted strings, and the typed getters read those strings back, decrypt them and parse them.
 * One default instance over the default preferences file lives in a static field, named instances
 * are cached per name, and object storage is handed to EncryptedFileStore with the same context.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brisatix.util.app.BaseApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import encoding.StringCodec;
import app.crypto.CipherUtil;
import app.util2.StringUtils;

public class SecureSharedPreferences implements SharedPreferences {

    public Context context;
    public SharedPreferences preferences;
    /**
     * Shared wrapped editor used by the set methods, removeKey, clearAll and putValue; its edits
     * are written out by apply or commit.
     */
    public Editor editor;

    /**
     * Default instance shared by getDefault and getInstance; reset clears it.
     */
    public static SecureSharedPreferences intance;
    /**
     * Named instances keyed by the name given to getNamed.
     */
    public static final Map<String, SecureSharedPreferences> instances = new ConcurrentHashMap<>();

    public SecureSharedPreferences(Context c) {
        this.context = c;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = this.edit();
        // No edits are pending yet, so this apply has nothing to write.
        apply();
    }

    /**
     * Null or empty input returns null; otherwise the text is decoded by StringCodec and then
     * decrypted with the shared key, the reverse of encrypt.
     */
    public static String decrypt(String input) {
        if (!TextUtils.isEmpty(input)) {
            final String decoded = StringCodec.decodeText(input);
            return CipherUtil.decrypt(decoded, CryptoConstants.KEY);
        }
        return null;
    }

    /**
     * Null or empty input returns null, which is why an empty string stored through EditorWrapper
     * removes the key instead of saving it.
     */
    public static String encrypt(String input) {
        if (!TextUtils.isEmpty(input)) {
            final String encrypted = CipherUtil.encrypt(input, CryptoConstants.KEY);
            return StringCodec.encodeText(encrypted);
        }
        return null;
    }

    /**
     * Keys go through the same routine as values, so a lookup by key matches only if encrypt gives
     * the same output each time for the same input.
     */
    public static String encryptKey(String input) {
        return encrypt(input);
    }

    /**
     * Writes into the shared editor without applying it. A Set is assumed to hold only Strings.
     * Types other than the six preference types go to writeObject, which saves them at once to a
     * file named by the key.
     */
    private void putValue(String key, Object value) {
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof String) editor.putString(key, (String) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Set) editor.putStringSet(key, (Set<String>) value);
        else writeObject(key, value);
    }

    /**
     * 重置为空的实例
     */
    public static void reset() {
        // Named instances in the map are kept.
        intance = null;
    }

    public static SecureSharedPreferences getDefault() {
        if (intance == null) intance = new SecureSharedPreferences(BaseApplication.getInstance());
        return intance;
    }

    public static SecureSharedPreferences getInstance(Context c) {
        // The context is used only when no instance exists yet; later calls return the existing
        // instance and ignore the argument.
        if (intance == null) intance = new SecureSharedPreferences(c);
        return intance;
    }

    public static SecureSharedPreferences getNamed(String name) {
        if (StringUtils.isEmpty(name)) return getDefault();

        // The preferences file for a name is the name plus _Preferences, so getNamed with user
        // opens the file user_Preferences.
        if (!instances.containsKey(name)) {
            SecureSharedPreferences instance = new SecureSharedPreferences(BaseApplication.getInstance(), name + "_Preferences");
            instances.put(name, instance);
        }
        return instances.get(name);
    }

    @Override
    public boolean contains(String key) {
        // The plain key is encrypted the same way EditorWrapper encrypts it on writing; a null or
        // empty key becomes null.
        key = encrypt(key);
        return preferences.contains(key);
    }

    public void apply() {
        editor.apply();
    }

    public void clearAll() {
        // clear goes straight to the platform editor and removes every entry in this preferences
        // file.
        editor.clear();
        apply();
    }

    @Override
    public Editor edit() {
        // Each call wraps a fresh platform editor; the set methods use the one held in editor, not
        // this return value.
        return new EditorWrapper(preferences.edit());
    }

    public boolean commit() {
        // Unlike apply, commit writes pending edits synchronously and returns whether the write
        // succeeded.
        return editor.commit();
    }

    /**
     * 注意: 不要使用这个方法, 所有 SharedPreferences 的操作都是直接 key 操作, 不支持遍历
     *
     * @return 空对象
     */
    @Override
    public Map<String, ?> getAll() {
        try {
            throw new Exception("这个方法没有覆盖");
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        key = encrypt(key);
        // Every value is stored as a string, so a boolean is read with getString. A missing key
        // gives back the default's text, for example false, which matches, so defValue is returned
        // directly. A present value is encrypted text, which differs and is decrypted, so a stored
        // true decrypts to true and parses to true.
        String stringEnc = preferences.getString(key, String.valueOf(defValue));
        if (TextUtils.equals(stringEnc, String.valueOf(defValue))) {
            return defValue;
        }
        String string = decrypt(stringEnc);
        return Boolean.parseBoolean(string);
    }


    @Override
    public float getFloat(String key, float defValue) {
        key = encrypt(key);
        String stringEnc = preferences.getString(key, String.valueOf(defValue));
        if (TextUtils.equals(stringEnc, String.valueOf(defValue))) {
            return defValue;
        }
        String string = decrypt(stringEnc);
        // A value that does not decrypt to a number makes parseFloat throw.
        return Float.parseFloat(string);
    }

    @Override
    public int getInt(String key, int defValue) {
        key = encrypt(key);
        // Worked case: getInt for count with default 0 and no entry gets 0 back from getString,
        // equal to the default's text, so 0 is returned. With an entry, the encrypted text
        // decrypts to, say, 42 and parseInt returns 42.
        String stringEnc = preferences.getString(key, String.valueOf(defValue));
        if (TextUtils.equals(stringEnc, String.valueOf(defValue))) {
            return defValue;
        }
        String string = decrypt(stringEnc);
        return Integer.parseInt(string);
    }


    @Override
    public long getLong(String key, long defValue) {
        key = encrypt(key);
        String stringEnc = preferences.getString(key, String.valueOf(defValue));
        // Same scheme as getInt; a decrypted value that is not a number makes parseLong throw.
        if (TextUtils.equals(stringEnc, String.valueOf(defValue))) {
            return defValue;
        }
        String string = decrypt(stringEnc);
        return Long.parseLong(string);
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        key = encrypt(key);
        String stringEnc = preferences.getString(key, defValue);
        // With a null default and no entry, both sides are null and null is returned;
        // getStringOrNull relies on this.
        if (TextUtils.equals(stringEnc, defValue)) {
            return defValue;
        }
        return decrypt(stringEnc);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        key = encrypt(key);
        Set<String> stringSet = preferences.getStringSet(key, defValues);
        // The stored set is compared as a whole with the default, and only a different set is
        // decrypted element by element into a new HashSet.
        if (stringSet == null || stringSet.equals(defValues)) {
            return defValues;
        }
        Set<String> result = new HashSet<>();
        for (String value : stringSet) {
            value = decrypt(value);
            result.add(value);
        }
        return result;
    }

    @Nullable
    public String getStringOrNull(String keyPlain) {
        return getString(keyPlain, null);
    }

    public void setBoolean(String key, boolean value) {
        // Goes through the shared EditorWrapper, so key and value are both stored encrypted, and
        // the change is applied asynchronously.
        editor.putBoolean(key, value);
        apply();
    }

    public void setFloat(String key, float value) {
        editor.putFloat(key, value);
        apply();
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        apply();
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value);
        apply();
    }

    public void setString(String key, @Nullable String value) {
        // A null or empty value encrypts to null, which removes the key.
        editor.putString(key, value);
        apply();
    }

    public void setStringSet(String key, @Nullable Set<String> values) {
        // A null set removes the key, because the wrapper passes null through.
        editor.putStringSet(key, values);
        apply();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners receive the keys as stored, that is encrypted, not the plain ones.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public <T> T readObject(String filename, Class<T> className) {
        // Object files are named by the plain filename and kept apart from the preferences; their
        // annotated fields are handled by EncryptedFileStore.
        return EncryptedFileStore.readObject(context, filename, className);
    }

    public void removeKey(String key) {
        // contains and the wrapper's remove both encrypt the plain key, so they address the same
        // entry.
        if (contains(key)) {
            editor.remove(key);
            apply();
        }
    }

    public boolean deleteObjectFile(String filename) {
        return EncryptedFileStore.deleteFile(context, filename);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public boolean writeObject(String filename, Object objectToWrite) {
        return EncryptedFileStore.writeObject(context, objectToWrite, filename);
    }

    public boolean saveObjectAndCommit(String key, Object values) {
        // Key and value go to the shared editor in plain form and the wrapper encrypts them;
        // non-preference types are already written to a file before this commit.
        putValue(key, values);
        return commit();
    }

    public SecureSharedPreferences(Context c, String name) {
        this.context = c;
        // Opens the named file privately instead of the default preferences file.
        preferences = c.getSharedPreferences(name, android.content.Context.MODE_PRIVATE);
        editor = this.edit();
        editor.apply();
    }

    /**
     * Encrypts every key and value before handing it to the platform editor; all scalar types
     * become encrypted strings, which is why the getters read them with getString.
     */
    public static class EditorWrapper implements Editor {

        public Editor delegate;

        public EditorWrapper(Editor delegate) {
            this.delegate = delegate;
        }

        @Override
        public void apply() {
            delegate.apply();
        }

        @Override
        public Editor clear() {
            // Returns the platform editor, not this wrapper, and so do the put methods below, so a
            // put chained on the result is stored unencrypted.
            return delegate.clear();
        }

        @Override
        public boolean commit() {
            return delegate.commit();
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            key = encryptKey(key);
            // The value is first turned into its text form, so true is encrypted as the string
            // true.
            String inputValue = encryptKey(String.valueOf(value));
            return delegate.putString(key, inputValue);
        }

        @Override
        public Editor putFloat(String key, float value) {
            key = encryptKey(key);
            String inputValue = encryptKey(String.valueOf(value));
            return delegate.putString(key, inputValue);
        }

        @Override
        public Editor putInt(String key, int value) {
            key = encryptKey(key);
            String inputValue = encryptKey(String.valueOf(value));
            return delegate.putString(key, inputValue);
        }

        @Override
        public Editor putLong(String key, long value) {
            key = encryptKey(key);
            String inputValue = encryptKey(String.valueOf(value));
            return delegate.putString(key, inputValue);
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            key = encryptKey(key);
            // A null or empty string encrypts to null, and putString with null removes the key.
            String inputValue = encryptKey(value);
            return delegate.putString(key, inputValue);
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            key = encryptKey(key);
            // A null set is passed through, which removes the key.
            if (values == null) return delegate.putStringSet(key, null);
            Set<String> result = new HashSet<>();
            for (String s : values) {
                // An empty element encrypts to null and is added to the set as null.
                String value = encryptKey(s);
                result.add(value);
            }
            return delegate.putStringSet(key, result);
        }

        @Override
        public Editor remove(String key) {
            // The plain key is encrypted so it matches the stored entry.
            key = encryptKey(key);
            return delegate.remove(key);
        }
    }
}
