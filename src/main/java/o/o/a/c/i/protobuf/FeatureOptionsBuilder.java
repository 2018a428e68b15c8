/*
 * Builder for FeatureOptions; both constructors start from the shared FeatureOptions default
 * instance, whatever FeatureSource is passed.
 */
package o.o.a.c.i.protobuf;

public final class FeatureOptionsBuilder extends MessageBuilderBase<FeatureOptions, FeatureOptionsBuilder> implements MessageLite {
    public FeatureOptionsBuilder() {
        super(FeatureOptions.getDefaultInstance());
    }

    public FeatureOptionsBuilder(FeatureSource source) {
        super(FeatureOptions.getDefaultInstance());
    }
}
