/*
 * Abstract EventListener that adds nothing; DelegatingEventListener forwards events to it.
 */
package app.net.listener;

import okhttp3.EventListener;

public abstract class EventListenerBase extends EventListener {
}
