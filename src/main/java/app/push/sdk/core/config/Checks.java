/*
 * Static guards that throw IllegalArgumentException, with or without a message, when a condition
 * is false; the class cannot be instantiated.
 */
package app.push.sdk.core.config;

/**
 * Argument checks of the push SDK.
 */
public final class Checks {

    private Checks() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
