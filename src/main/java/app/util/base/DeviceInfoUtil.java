/*
 * Builds a JSON string of device manufacturer, model, OS name and OS version from android.os.Build
 * and fixed values; the device id is always an empty string.
 */
package app.util.base;

import android.os.Build;

import org.json.JSONObject;

public class DeviceInfoUtil {
	
	public static String TAG = "OliveappDeviceInfoUtil";
	
	public static String getDeviceInfo() {
		JSONObject deviceInfoJsonObj = new JSONObject();
		try {
			deviceInfoJsonObj.put("manufacturer", getManufacturer());//手机厂商
			deviceInfoJsonObj.put("model", getModel());// 型号
			deviceInfoJsonObj.put("osname", getOsName());//操作系统名称:Android
			deviceInfoJsonObj.put("osversion", getOsVersion());//操作系统版本号
		} catch (Exception e) {
			Logger.e(TAG, e.getLocalizedMessage());
		}
		return deviceInfoJsonObj.toString();
	}

	// 获取设备厂商名称
	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}
	
	// 获取设备型号
	public static String getModel() {
		return Build.MODEL;
	}

	// 获取设备操作系统版本号
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	// 不读取设备Id,返回空串
	public static String getDeviceId() {
		return "";
	}

	// 获取设备操作系统名称:直接返回Android
	public static String getOsName() {
		return "Android";
	}

}
