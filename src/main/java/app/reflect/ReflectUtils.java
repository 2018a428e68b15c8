package app.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import app.json.GsonHelper;

/**
 * Converts between plain objects and maps of their fields, for passing beans as route parameters.
 */
public class ReflectUtils {

    /**
     * The object's non-static fields (its own and inherited ones) by name; null values are left
     * out. A null object gives an empty map.
     */
    public static Map<String, Object> toFieldMap(Object object) {
        Map<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return map;
    }

    /**
     * Builds an object of the class from a map of field values (through JSON, so nested maps work);
     * null when the map does not fit the class.
     */
    public static <T> T mapToObject(Map<String, ?> map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        try {
            return GsonHelper.fromJson(GsonHelper.toJson(map), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
