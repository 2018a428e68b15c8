package o.o.a.c.i.protobuf;

/** A message that holds extension fields; the bundled library's own keeps its field set protected. */
abstract class ExtendableMessage {
    FieldSet<?> zzb;
}
