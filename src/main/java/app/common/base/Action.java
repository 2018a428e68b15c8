/*
 * Callback with no arguments and no result, run through call().
 */
package app.common.base;

public interface Action {
    void call();
}
