/*
 * Builder for FlagOptions; both constructors start from the shared FlagOptions default instance,
 * whatever FeatureSource is passed.
 */
package o.o.a.c.i.protobuf;

public final class FlagOptionsBuilder extends MessageBuilderBase<FlagOptions, FlagOptionsBuilder> implements MessageLite {
    public FlagOptionsBuilder() {
        super(FlagOptions.getDefaultInstance());
    }

    public FlagOptionsBuilder(FeatureSource source) {
        super(FlagOptions.getDefaultInstance());
    }
}
