/*
 * Lazily created tracker that forwards named events to a listener kept in a static field.
 * trackEvent and trackEventWithParams both end in dispatchEvent, which calls whichever listener it
 * is given. The listener and the enabled flag are static, so setting them through any instance
 * affects every caller.
 */
package app.camera.event;

import java.util.Map;

public class EventTracker
{
	public static EventTracker instance;
	public static EventListener listener;
	public static boolean enabled = true;

	public static EventTracker getInstance()
	{
		if (instance == null)
		{
			instance = new EventTracker();
		}

		return instance;
	}

	public EventTracker trackEvent(String event)
	{
		return trackEventWithParams(event, null);
	}

	public EventTracker trackEventWithParams(String event, Map<String, Object> params)
	{
		return dispatchEvent(event, params, listener);
	}

	public EventTracker dispatchEvent(String event, Map<String, Object> params, EventListener eventListener)
	{
		if (enabled) {
			String canonicalEvent = "event:" + event;
		}

		if (eventListener != null)
		{
			eventListener.onEvent(event, params);
		}

		return this;
	}

	public EventTracker setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		return this;
	}

	public void setListener(EventListener listener)
	{
		this.listener = listener;
	}
}
