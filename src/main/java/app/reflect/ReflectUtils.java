package app.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import app.json.GsonHelper;

/**
 * Converts between plain objects and maps of their fields, for passing beans as route parameters.
 * Reads private fields and calls methods by name, searching the class and its superclasses.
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

    /** Finds the field in the object's class or a superclass; {@code accessible} opens it for access. */
    public static Field findField(Class<?> cls, String name, boolean accessible) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (accessible) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /** The value of the named field, or null when there is no such field or it cannot be read. */
    public static Object getFieldValue(Object object, String name, boolean accessible) {
        if (object == null || name == null) {
            return null;
        }
        Field field = findField(object.getClass(), name, accessible);
        if (field == null) {
            return null;
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getField(Object object, String name, boolean accessible) {
        return (T) getFieldValue(object, name, accessible);
    }

    /**
     * Calls the named method (public or not, declared in the class or a superclass) whose
     * parameters accept the arguments; throws NoSuchMethodException when there is none.
     */
    public static Object invoke(Object target, String name, Object... args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        int count = args == null ? 0 : args.length;
        if (types.length != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
