package o.o.a.c.i.protobuf;

public abstract class FieldAccessor<T extends MessageType<T>> {
    public abstract FieldSet<T> getFieldSet(Object obj);

    public abstract boolean isMessageType(MessageSource message);

    public abstract void dropField(Object obj);
}
