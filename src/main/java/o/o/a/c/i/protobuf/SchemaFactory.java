package o.o.a.c.i.protobuf;

/** The type of NoOpSchema (the bundled library's message info factory is package-private). */
interface SchemaFactory {
}
