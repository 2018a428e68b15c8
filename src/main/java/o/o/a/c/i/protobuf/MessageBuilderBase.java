package o.o.a.c.i.protobuf;

/** The base of this package's message builders: a builder holds a new instance made by its message's dynamic method. */
public abstract class MessageBuilderBase<M extends GeneratedMessage<M, B>, B extends MessageBuilderBase<M, B>> {
    protected final M defaultInstance;

    protected M instance;

    @SuppressWarnings("unchecked")
    protected MessageBuilderBase(M defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (M) defaultInstance.dynamicMethod(4, null, null);
    }
}
