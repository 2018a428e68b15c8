/*
 * Receives an event name with its parameter map, which may be null.
 */
package app.camera.event;

import java.util.Map;

public interface EventListener
{
	void onEvent(String event, Map<String, Object> params);
}
