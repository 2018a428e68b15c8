/*
 * Output sink that accepts a region of a byte array.
 */
package app.print;

public interface DataWriter {
    void write(byte[] bs, int offset, int size);
}
