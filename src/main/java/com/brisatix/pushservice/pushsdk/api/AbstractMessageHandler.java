package com.brisatix.pushservice.pushsdk.api;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns a received push message into the message type T. T is read from the subclass's type
 * argument (create it as {@code new AbstractMessageHandler<StringMessage>() {}}) and must have a
 * (String id, String content, long expiry) constructor.
 */
public abstract class AbstractMessageHandler<T> {

    @SuppressWarnings("unchecked")
    public T transferMessage(String messageId, String content, Long expiry) {
        Class<T> type = messageType();
        try {
            Constructor<T> constructor = type.getConstructor(String.class, String.class, long.class);
            return constructor.newInstance(messageId, content, expiry == null ? 0L : expiry);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private Class<T> messageType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<T>) arg;
            }
        }
        throw new IllegalStateException("AbstractMessageHandler needs a concrete type argument");
    }
}
