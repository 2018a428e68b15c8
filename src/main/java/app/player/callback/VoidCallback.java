/*
 * Callback interface with a single call method that takes no arguments and returns nothing.
 */
package app.player.callback;

public interface VoidCallback<T> {
    void call();
}
