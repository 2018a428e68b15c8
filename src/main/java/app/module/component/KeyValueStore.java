/*
 * Contract for a keyed store. save reports success as a boolean, getValue reads directly, load
 * delivers its value through ValueCallback2, and the remaining operations list, remove or clear
 * keys.
 */
package app.module.component;

import java.util.List;

/**
 *  =========================================================================
 * 键值存储
 * =========================================================================
 */
public interface KeyValueStore {
    List<String> listKeys();

    void load(String key, ValueCallback2 callback);

    void clear();

    void remove(String key);

    Object getValue(String key);

    boolean save(String key, Object value);

    String getStringOr(String key, boolean encode);

    /**
     * 获取回调
     */
    interface ValueCallback2 {
        void onResult(Object value);
    }
}
