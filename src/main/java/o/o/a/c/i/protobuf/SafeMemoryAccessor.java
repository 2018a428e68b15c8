/*
 * Clears or copies an object field named by its Unsafe field offset, but reads and writes through
 * java.lang.reflect. fieldAt turns the offset back into a Field by comparing it with each instance
 * field's objectFieldOffset, walking up through the superclasses. clearField writes null there;
 * copyField reads the field on the source's class and writes it on the target's class.
 */
package o.o.a.c.i.protobuf;

import java.lang.reflect.Field;

/** Clears and copies an object's field at a field offset through reflection on the field of that offset. */
final class SafeMemoryAccessor extends MemoryAccessor {
    SafeMemoryAccessor(MemoryAccessorToken token) {
        super(token);
    }

    @Override
    public void clearField(Object obj, long offset) {
        set(obj, offset, null);
    }

    @Override
    public <L> void copyField(Object obj, Object from, long offset) {
        // The field is looked up on both classes, so each must have an instance field at that
        // offset.
        try {
            set(obj, offset, fieldAt(from.getClass(), offset).get(from));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object obj, long offset, Object value) {
        try {
            fieldAt(obj.getClass(), offset).set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rescans the class hierarchy on every call, with no caching. If no field matches, it throws
     * IllegalArgumentException.
     */
    private static Field fieldAt(Class<?> type, long offset) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && UnsafeMemoryAccessor.UNSAFE.objectFieldOffset(field) == offset) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("no field at offset " + offset + " in " + type.getName());
    }
}
