/*
 * Stores strings in MMKV through one eagerly built shared instance. Each call looks up its space
 * again: defaultSpace() returns MMKV.defaultMMKV(), and space(name) returns MMKV.mmkvWithID(name).
 * The call then reads, writes, removes, clears or lists keys in that space. MMKV must be
 * initialised before any method here runs.
 */
package app.storage;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * String key-value storage on MMKV: a default space plus named spaces (one MMKV instance each).
 */
public class MmkvStore {

    private static final MmkvStore INSTANCE = new MmkvStore();

    public static MmkvStore getInstance() {
        return INSTANCE;
    }

    private MMKV defaultSpace() {
        return MMKV.defaultMMKV();
    }

    private MMKV space(String name) {
        return MMKV.mmkvWithID(name);
    }

    public String decodeDefault(String key) {
        // The fallback is null, so a key that is absent reads as null.
        return defaultSpace().decodeString(key, null);
    }

    public boolean encodeDefault(String key, String value) {
        return defaultSpace().encode(key, value);
    }

    public String decodeString2(String space, String key) {
        return space(space).decodeString(key, null);
    }

    public boolean encode2(String space, String key, String value) {
        return space(space).encode(key, value);
    }

    public void removeKey(String space, String key) {
        space(space).removeValueForKey(key);
    }

    public void clearAll2(String space) {
        space(space).clearAll();
    }

    public List<String> getAllKeys(String space) {
        String[] keys = space(space).allKeys();
        // A null key array becomes an empty list. Either way the caller gets a new ArrayList,
        // which it can change without touching storage.
        return keys == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(keys));
    }
}
