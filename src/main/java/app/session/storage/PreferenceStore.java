/*
 * Wraps Android SharedPreferences: a default instance over the app's default preferences file,
 * plus named instances cached by name, each over a file called the name plus "_Preferences". Each
 * instance keeps one editor for all writes; the put methods apply asynchronously, commitObject
 * commits synchronously, and putValue and putSerialized leave changes staged until one of those
 * runs. Values that are not a basic type are Java-serialized into a string and read back by
 * getObject and getObjectAs. getDefault and getStore take their context from ContextHolder, so it
 * must be initialized first unless initDefault supplied a context.
 */
package app.session.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.util2.StringUtils;

/**
 * 偏好设置存储类，用于管理应用程序的偏好设置
 */
public class PreferenceStore {
    public SharedPreferences preferences;
    /**
     * Created once in the constructor and reused by every write, so changes staged by putValue
     * ride along with the next apply or commit on this instance.
     */
    public SharedPreferences.Editor editor;
    public static PreferenceStore INSTANCE;

    /**
     * Keyed by the caller's name without the file suffix; nothing in this class removes entries.
     */
    public static final Map<String, PreferenceStore> stores = new ConcurrentHashMap<>();

    /**
     * 清除实例方法
     */
    public static void clearInstance() {
        // Only the default instance is dropped; named stores stay cached, and the next getDefault
        // builds a fresh instance from ContextHolder's context.
        PreferenceStore.INSTANCE = null;
    }

    /**
     * 构造函数，初始化偏好设置和编辑器
     */
    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.apply();
    }

    /**
     * 构造函数，初始化偏好设置和编辑器
     *
     * @param name 偏好设置文件名
     */
    public PreferenceStore(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.apply();
    }

    /**
     * 获取默认的偏好设置实例
     *
     * @return PreferenceStore 实例
     */
    public static PreferenceStore getDefault() {
        if (null == PreferenceStore.INSTANCE) {
            PreferenceStore.INSTANCE = new PreferenceStore(ContextHolder.getContext());
        }
        return PreferenceStore.INSTANCE;
    }

    /**
     * 使用指定的上下文获取默认的偏好设置实例
     *
     * @return PreferenceStore 实例
     */
    public static PreferenceStore initDefault(Context context) {
        // The context is used only when no default exists yet; if getDefault already ran, the
        // argument is ignored and the existing instance is returned.
        if (null == PreferenceStore.INSTANCE) {
            PreferenceStore.INSTANCE = new PreferenceStore(context);
        }
        return PreferenceStore.INSTANCE;
    }

    /**
     * 使用指定的name键获取或创建对应的PreferenceStore实例
     *
     * @param name 用于标识PreferenceStore实例的键
     * @return 返回对应name键的PreferenceStore实例
     */
    public static PreferenceStore getStore(String name) {
        // Null or empty names map to the default store, not to a file named "_Preferences".
        if (StringUtils.isEmpty(name)) {
            return PreferenceStore.getDefault();
        }
        if (!stores.containsKey(name)) {
            // Example: getStore("user") opens user_Preferences and caches it under "user", so
            // later calls return the same instance.
            PreferenceStore preferenceStore = new PreferenceStore(ContextHolder.getContext(), name + "_Preferences");
            stores.put(name, preferenceStore);
        }
        return stores.get(name);
    }

    /**
     * 保存长整型值到偏好设置
     *
     * @param key   设置项的键
     * @param value 设置项的长整型值
     */
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 保存对象到偏好设置
     *
     * @param key   设置项的键
     * @param value 设置项的对象
     */
    public void putObject(String key, Object value) {
        // If serialization fails, nothing is staged for this key, but apply still flushes any
        // other pending edits.
        this.putValue(key, value);
        editor.apply();
    }

    /**
     * 保存字符串到偏好设置
     *
     * @param key   设置项的键
     * @param value 设置项的字符串
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 保存布尔值到偏好设置
     *
     * @param key   设置项的键
     * @param value 设置项的布尔值
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 提交对象到偏好设置
     *
     * @param key   设置项的键
     * @param value 设置项的对象
     * @return 如果提交成功返回 true，否则返回 false
     */
    public boolean commitObject(String key, Object value) {
        this.putValue(key, value);
        // commit blocks until written and reports success; it also writes any edits staged earlier
        // on the shared editor.
        return editor.commit();
    }

    /**
     * 获取键
     *
     * @return 键
     */
    public List<String> getKeys() {
        // Copies the keys, so changing the returned list does not touch stored data.
        return new ArrayList<>(preferences.getAll().keySet());
    }

    /**
     * 清除偏好设置中的所有数据
     */
    public void clear() {
        // Clears only this instance's file; other named stores keep their data.
        editor.clear();
        editor.apply();
    }

    /**
     * 检查偏好设置中是否存在指定的键
     *
     * @param key 设置项的键
     * @return 如果存在返回 true，否则返回 false
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * 获取偏好设置中指定键的字符串值
     *
     * @param key 设置项的键
     * @return 偏好设置中指定键的字符串值
     */
    public String getString(String key) {
        // A missing key gives null; a key holding a non-string value makes SharedPreferences throw
        // ClassCastException.
        return preferences.getString(key, null);
    }

    /**
     * 获取偏好设置中指定键的字符串值
     *
     * @param key   设置项的键
     * @param other 用于替代未找到键的字符串
     * @return 偏好设置中指定键的字符串值
     */
    public String getStringOr(String key, String other) {
        return preferences.getString(key, other);
    }

    /**
     * 获取偏好设置中指定键的布尔值
     *
     * @param key 设置项的键
     * @return 偏好设置中指定键的布尔值
     */
    public boolean getBoolean(String key) {
        // A missing key reads as false, indistinguishable from a stored false; use contains or
        // getBooleanOr to tell them apart.
        return preferences.getBoolean(key, false);
    }

    /**
     * 获取偏好设置中指定键的布尔值
     *
     * @param key   设置项的键
     * @param other 用于替代未找到键的布尔值
     * @return 偏好设置中指定键的布尔值
     */
    public boolean getBooleanOr(String key, boolean other) {
        return preferences.getBoolean(key, other);
    }

    /**
     * 获取偏好设置中指定键的浮点数值
     *
     * @param key 设置项的键
     * @return 偏好设置中指定键的浮点数值
     */
    public float getFloat(String key) {
        return preferences.getFloat(key, 0.0f);
    }

    /**
     * 获取偏好设置中指定键的浮点数值
     *
     * @param key   设置项的键
     * @param other 用于替代未找到键的浮点数值
     * @return 偏好设置中指定键的浮点数值
     */
    public float getFloatOr(String key, float other) {
        return preferences.getFloat(key, other);
    }

    /**
     * 获取偏好设置中指定键的整数值
     *
     * @param key 设置项的键
     * @return 偏好设置中指定键的整数值
     */
    public int getInt(String key) {
        // A missing key reads as 0, the same way getFloat and getLong fall back to zero.
        return preferences.getInt(key, 0);
    }

    /**
     * 获取偏好设置中指定键的整数值
     *
     * @param key   设置项的键
     * @param other 用于替代未找到键的整数值
     * @return 偏好设置中指定键的整数值
     */
    public int getIntOr(String key, int other) {
        return preferences.getInt(key, other);
    }

    /**
     * 获取偏好设置中指定键的长整型值
     *
     * @param key 设置项的键
     * @return 偏好设置中指定键的长整型值
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    /**
     * 获取偏好设置中指定键的长整型值
     *
     * @param key   设置项的键
     * @param other 用于替代未找到键的长整型值
     * @return 偏好设置中指定键的长整型值
     */
    public long getLongOr(String key, long other) {
        return preferences.getLong(key, other);
    }

    /**
     * 获取偏好设置中指定键的对象
     *
     * @param key 设置项的键
     * @return 偏好设置中指定键的对象
     */
    public Object getObject(String key) {
        // Checking contains first makes a missing key return null without building any streams.
        if (preferences.contains(key)) {
            String serializedData = preferences.getString(key, null);
            if (serializedData == null) {
                return null;
            }
            // ISO-8859-1 maps every byte 0–255 to one char and back, so the bytes written by
            // putSerialized are restored exactly; both sides must use the same charset.
            byte[] stringData = serializedData.getBytes(StandardCharsets.ISO_8859_1);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(stringData);
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(byteIn);
                return in.readObject();
            } catch (Exception e) {
                // Any failure, such as a value that was never serialized or a class that cannot be
                // loaded, is logged and ends in null.
                e.printStackTrace();
            } finally {
                try {
                    // Both streams are closed in finally whether reading succeeded or not; errors
                    // while closing are only logged.
                    byteIn.close();
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取偏好设置中指定键的对象，并转换为指定类型
     *
     * @param key 设置项的键
     * @return 偏好设置中指定键的对象
     */
    public <T> T getObjectAs(String key, Class<T> clazz) {
        if (preferences.contains(key)) {
            String serializedData = preferences.getString(key, null);
            if (serializedData == null) {
                return null;
            }
            byte[] stringData = serializedData.getBytes(StandardCharsets.ISO_8859_1);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(stringData);
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(byteIn);
                Object result = in.readObject();
                // A stored object of another type makes cast throw ClassCastException, which the
                // catch turns into null.
                return clazz.cast(result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    byteIn.close();
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取偏好设置的内部 SharedPreferences 对象
     *
     * @return 偏好设置的内部 SharedPreferences 对象
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * 获取原始存储的数据
     *
     * @param key 键
     * @return 如果存在返回数据，否则返回 null
     */
    public Object getRaw(String key) {
        if (!preferences.contains(key)) {
            return null;
        }
        // getAll returns every entry, scanned to find the key, so the value comes back boxed in
        // whatever type it was stored as, for example Integer after putInt.
        Set<? extends Map.Entry<String, ?>> entries = preferences.getAll().entrySet();
        for (Map.Entry<String, ?> entry : entries) {
            String entryKey = entry.getKey();
            if (!entryKey.equals(key)) {
                continue;
            }
            return entry.getValue();
        }
        return null;
    }

    /**
     * 将值保存到偏好设置中，如果值不支持基本数据类型，则序列化后保存
     *
     * @param key   设置项的键
     * @param value 设置项的值
     */
    public void putValue(String key, Object value) {
        // Stages the value without applying it. The order of instanceof tests picks the typed
        // setter; null matches none of them and goes to putSerialized.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set<?>) {
            // The set is passed on unchecked; its elements are assumed to be strings.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            this.putSerialized(key, value);
        }
    }

    /**
     * 保存多个键值对到偏好设置
     */
    public void putAll(Map<String, Object> map) {
        // Unlike putValue, a Set has no branch here and is serialized as an object, and apply runs
        // once per entry rather than once for the whole map.
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                this.putSerialized(key, value);
            }
            editor.apply();
        }
    }

    /**
     * 将序列化后的对象值保存到偏好设置中
     *
     * @param key   设置项的键
     * @param value 设置项的值
     */
    public void putSerialized(String key, Object value) {
        // A value that is not Serializable makes writeObject throw; the error is logged and the
        // key is left unchanged.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(byteOut);
            out.writeObject(value);

            // The bytes go through ISO-8859-1 so each byte becomes one char, matching the decoding
            // in getObject and getObjectAs.
            String serializedData = new String(byteOut.toByteArray(), StandardCharsets.ISO_8859_1);
            editor.putString(key, serializedData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                byteOut.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除键
     *
     * @param key 键
     */
    public void remove(String key) {
        // Removing a missing key is a no-op and applies nothing.
        if (this.contains(key)) {
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * 保存整数值到偏好设置
     *
     * @param key   设置项的键
     * @param value 值
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }
}
