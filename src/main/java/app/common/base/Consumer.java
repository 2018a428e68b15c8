/*
 * Takes one value of type T and returns nothing.
 */
package app.common.base;

public interface Consumer<T> {
    void accept(T t);
}
