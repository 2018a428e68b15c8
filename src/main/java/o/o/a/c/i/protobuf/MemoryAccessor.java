/*
 * Base for two shared accessors, one unsafe and one safe, each created once at class load and
 * returned by its getter. Subclasses clear a field at an offset or copy it from another object.
 */
package o.o.a.c.i.protobuf;

public abstract class MemoryAccessor {
    public static final MemoryAccessor UNSAFE_ACCESSOR = new UnsafeMemoryAccessor(null);

    public static final MemoryAccessor SAFE_ACCESSOR = new SafeMemoryAccessor(null);

    public MemoryAccessor(MemoryAccessorToken memoryAccessorToken) {
    }

    public static MemoryAccessor getUnsafeAccessor() {
        return UNSAFE_ACCESSOR;
    }

    public static MemoryAccessor getSafeAccessor() {
        return SAFE_ACCESSOR;
    }

    public abstract void clearField(Object obj, long offset);

    public abstract <L> void copyField(Object obj, Object from, long offset);
}
