package o.o.a.c.i.protobuf;

/** What this package's messages and their builders are (the bundled library's own asks for final synthetic members). */
public interface MessageLite {
}
