/*
 * Measures elapsed wall-clock time for named events: start stores a two-entry list of start and
 * end timestamps under the name, stop overwrites the end, and getDuration subtracts the two.
 */
package app.util.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件计时器，记录事件的开始与结束时间，并提供开销时长的计算方法
 * 
 */
public class EventTimer {

	public Map<String, List<Long>> timers = new HashMap<String, List<Long>>();

	/**
	 * 启动事件计时器
	 * 
	 * @param eventName
	 *            事件名称
	 * @return 事件开始时间戳，如果重复开启则报错
	 */
	public Long start(String eventName) {
		List<Long> timer = timers.get(eventName);
		// A name can be started only once, because entries are never removed from the map.
		if (timer != null) {
			throw new IllegalArgumentException("事件" + eventName + "已经存在");
		}
		timer = new ArrayList<Long>(2);
		long time = System.currentTimeMillis();
		timer.add(time);
		timer.add(time);// 为避免元素不存在产生IndexOutOfBoundsException,以开始时间戳作为结束时间戳初始值占位
		timers.put(eventName, timer);
		return time;
	}

	public Long stop(String eventName) {
		List<Long> timer = timers.get(eventName);
		if (timer == null) {
			throw new IllegalArgumentException("事件" + eventName + "没有启动");
		}
		long time = System.currentTimeMillis();
		timer.set(1, time);
		return time;
	}

	public Long getDuration(String eventName) {
		List<Long> timer = timers.get(eventName);
		if (timer == null) {
			throw new IllegalArgumentException("事件" + eventName + "没有启动");
		}
		// Before stop this is 0, since both slots hold the start time; after a start at 1000 ms
		// and a stop at 1250 ms it returns 250.
		return timer.get(1) - timer.get(0);
	}
}
