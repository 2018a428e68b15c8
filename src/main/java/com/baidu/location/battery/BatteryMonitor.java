/*
 * Tracks battery charge and charger status from battery-changed broadcasts and keeps the latest
 * values in public fields, usually read through the shared instance from getInstance(). register()
 * attaches the inner receiver through the context held by ContextHolder. Each broadcast recomputes
 * the percentage and a state code, and sets ready to true only when an AC or USB charger is
 * connected. unregister() detaches the receiver and ignores any error, so calling it twice does no
 * harm.
 */
package com.baidu.location.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.location.core.LocationListener;

public class BatteryMonitor implements LocationListener {

	/**
	 * Created lazily by getInstance(); the constructor is public, so separate instances can still
	 * exist.
	 */
	public static BatteryMonitor instance = null;

	public boolean ready;

	public String batteryState;

	public int batteryLevel;

	public BatteryReceiver receiver;

	public static synchronized BatteryMonitor getInstance() {
		if (instance == null)
			instance = new BatteryMonitor();

		return instance;
	}

	public BatteryMonitor() {
		ready = false;
		batteryState = null;
		receiver = null;
		// -1 means the level is unknown; the receiver also writes -1 when the broadcast lacks a
		// positive level or scale.
		batteryLevel = -1;
	}

	public boolean isReady() {
		return ready;
	}

	public String getBatteryState() {
		return batteryState;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void register() {
		// The battery broadcast is sticky, so the receiver is normally called right away with the
		// current values.
		receiver = new BatteryReceiver();
		com.baidu.location.ContextHolder.getContext().registerReceiver(receiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public void unregister() {
		if (receiver != null) {
			try {
				com.baidu.location.ContextHolder.getContext().unregisterReceiver(receiver);
			} catch (Exception ex) {
			}
		}
		receiver = null;
	}

	public class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			try {// 读取电池更新信息
				if (act.equals(Intent.ACTION_BATTERY_CHANGED)) {
					// Cleared first so that ready stays false if no charger is connected or an
					// exception occurs below.
					ready = false;

					// 状态 -- 未充电 / 充电
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
							0);
					// 充电类型
					int plugged = intent.getIntExtra(
							BatteryManager.EXTRA_PLUGGED, 0);
					// 当前电量
					int level = intent.getIntExtra(
							BatteryManager.EXTRA_LEVEL, -1);
					// 最大电量
					int scale = intent
							.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
					// For example, level 45 with scale 50 gives 4500 / 50 = 90. A level of 0 also
					// yields -1.
					if (level > 0 && scale > 0)
						batteryLevel = (level * 100) / scale;
					else
						batteryLevel = -1;

					switch (status) {
					case BatteryManager.BATTERY_STATUS_CHARGING:
						batteryState = "4";
						break;
					case BatteryManager.BATTERY_STATUS_DISCHARGING:
						batteryState = "3";
						break;
					case BatteryManager.BATTERY_STATUS_FULL:
						batteryState = null;
						break;
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
						batteryState = "3";
						break;
					case BatteryManager.BATTERY_STATUS_UNKNOWN:
					default:
						batteryState = null;
						break;
					}

					// When plugged is AC or USB, this switch overwrites the status code with "6"
					// or "5". Otherwise the status code is kept, and the method returns before
					// ready is set.
					switch (plugged) {// 充电类型
					case BatteryManager.BATTERY_PLUGGED_AC:// AC
						batteryState = "6";
						break;
					case BatteryManager.BATTERY_PLUGGED_USB:// USB
						batteryState = "5";
						break;
					default:
						// 未接电源时不标记为更新完毕
						return;
					}

					// 表示电池电量，状态更新完毕
					ready = true;
				}
			} catch (Exception ex) {
				// If the action itself is null, the exception comes before ready is cleared, so
				// ready keeps its previous value.
				batteryState = null;
			}
		}

	}

}
