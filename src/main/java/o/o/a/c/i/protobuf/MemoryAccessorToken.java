package o.o.a.c.i.protobuf;

/** The marker type of MemoryAccessor's constructor. */
final class MemoryAccessorToken {
}
