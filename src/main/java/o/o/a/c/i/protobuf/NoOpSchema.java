/*
 * A SchemaFactory with no fields of its own, shared through INSTANCE.
 */
package o.o.a.c.i.protobuf;

public final class NoOpSchema implements SchemaFactory {
    public static final SchemaFactory INSTANCE = new NoOpSchema();
}
