package o.o.a.c.i.protobuf;

public final class MessageAccessor extends FieldAccessor {
    @Override
    public final boolean isMessageType(MessageSource message) {
        return message instanceof ExtendableMessage;
    }

    @Override
    public final FieldSet getFieldSet(Object obj) {
        FieldSet fieldSet = ((ExtendableMessage) obj).zzb;
        throw null;
    }

    @Override
    public final void dropField(Object obj) {
        FieldSet fieldSet = ((ExtendableMessage) obj).zzb;
        throw null;
    }
}
