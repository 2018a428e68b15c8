/*
 * Message codes shared by the notifier, the connection and the push receiver.
 */
package app.notify;

public class ServiceMessage {
    public static final int MSG_LISTENING = 1;
    public static final int MSG_UNREGISTER = 2;
    public static final int MSG_LOW_VOLUME = 3;
}
