/*
 * Thin static wrappers over fastjson's JSON class: each method passes its arguments straight to
 * one JSON call and returns that call's result, and the class keeps no state of its own.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

/**
 * fastjson 的序列化/反序列化封装。
 */
public class FastJsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * The TypeReference form keeps generic arguments, such as List<Item>, that a plain Class
     * object cannot carry.
     */
    public static <T> T parseObjectWithType(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }

    public static <T> T parseObjectWithType(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
