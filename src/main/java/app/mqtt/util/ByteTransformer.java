/*
 * Turns a raw byte array into a value of type T.
 */
package app.mqtt.util;

public interface ByteTransformer<T> {

    T transform(byte[] bytes);
}
