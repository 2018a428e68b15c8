package o.o.a.c.i.protobuf;

/** The extension fields of an extendable message (the bundled library's own is package-private). */
final class FieldSet<T> {
}
