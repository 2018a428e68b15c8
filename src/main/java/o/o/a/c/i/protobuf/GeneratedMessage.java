package o.o.a.c.i.protobuf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of this package's messages: each message class registers its default instance, and answers through one
 * dynamic method by method id (3 its message info, 4 a new instance, 5 a new builder, 6 its default instance).
 * The bundled barcode library's own base can't be extended from source: the members its interfaces ask for are
 * final and synthetic there.
 */
public abstract class GeneratedMessage<M extends GeneratedMessage<M, B>, B extends MessageBuilderBase<M, B>> {
    private static final Map<Class<?>, GeneratedMessage<?, ?>> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    protected static <T extends GeneratedMessage<?, ?>> void registerDefaultInstance(Class<T> type, T instance) {
        DEFAULT_INSTANCES.put(type, instance);
    }

    protected static Object newMessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
        return new MessageInfo(defaultInstance, info, objects);
    }

    protected abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    /** A message's default instance, its field layout string and the objects (field names, verifiers) it names. */
    static final class MessageInfo {
        final MessageLite defaultInstance;
        final String info;
        final Object[] objects;

        MessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
            this.defaultInstance = defaultInstance;
            this.info = info;
            this.objects = objects;
        }
    }
}
