/*
 * Holds one lazily built Gson with HTML escaping turned off. Every static shortcut goes through
 * getInstance(), so all callers share that one configuration. The helper is created on first use
 * with double-checked locking.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * 全局共享的 Gson 实例及常用的序列化/反序列化方法。
 */
public class GsonHelper {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed helper.
     */
    private static volatile GsonHelper instance;

    private final Gson gson;

    private GsonHelper() {
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public static GsonHelper getInstance() {
        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return getInstance().gson.toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return getInstance().gson.toJson(object, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return getInstance().gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return getInstance().gson.fromJson(json, type);
    }

    public static Object fromJsonWithType(String json, Type type) {
        return getInstance().gson.fromJson(json, type);
    }
}
