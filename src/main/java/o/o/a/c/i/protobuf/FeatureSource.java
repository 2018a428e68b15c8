package o.o.a.c.i.protobuf;

/** The marker type of the builders' second constructor (the bundled library's own is package-private). */
final class FeatureSource {
}
