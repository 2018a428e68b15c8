/*
 * Clears or copies an object field at a raw offset with putObject and getObject, with no type or
 * bounds check, so the offset must come from objectFieldOffset on the object's class.
 * SafeMemoryAccessor also uses UNSAFE to map offsets to fields.
 */
package o.o.a.c.i.protobuf;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Clears and copies an object's field at a field offset straight through sun.misc.Unsafe. */
final class UnsafeMemoryAccessor extends MemoryAccessor {
    static final Unsafe UNSAFE = unsafe();

    UnsafeMemoryAccessor(MemoryAccessorToken token) {
        super(token);
    }

    @Override
    public void clearField(Object obj, long offset) {
        UNSAFE.putObject(obj, offset, null);
    }

    @Override
    public <L> void copyField(Object obj, Object from, long offset) {
        UNSAFE.putObject(obj, offset, UNSAFE.getObject(from, offset));
    }

    /**
     * Runs during static initialisation, so if the lookup fails, every use of this class fails.
     */
    private static Unsafe unsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
