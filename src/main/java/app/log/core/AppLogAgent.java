/*
 * Static entry point for the logging service, kept entirely in static fields. init records the
 * context, app id and upload form data once and starts the LogScheduler. log appends text through
 * LogFileManager, and upload hands the stored appId and form data to UploadManager when network
 * conditions allow. Until init has run, context is null, so logging is silently dropped and
 * uploading does nothing.
 */
package app.log.core;

import android.content.Context;

import app.log.file.LogFileManager;
import app.log.file.LogScheduler;
import app.net.upload.FormData;
import app.net.upload.ResultCallback;
import app.net.upload.UploadManager;
import app.log.lib.core.util.CommonUtil;
import app.log.lib.core.util.LogConfig;
import app.log.util.LogUtil;

public class AppLogAgent{
	public static final String TAG = "o.w.a.a.b";
	public static Context context;
	public static String userName = "";
	public static String userId = "";
	public static String appId;
	/**
	 * Set only after a successful init; once it is true, further init calls are ignored even if
	 * they pass a different appId.
	 */
	public static boolean initialized = false;

	public static FormData uploadCallback;

	/** 初始化日志服务 */
	public static void init(Context context, String appId, FormData uploadCallback) {
		if (context == null) {
			return;
		}
		if (initialized) {
			return;
		}
		AppLogAgent.appId = appId;
		AppLogAgent.context = context;
		AppLogAgent.uploadCallback = uploadCallback;

		LogScheduler.getInstance(context).start();
		initialized = true;
	}

	public static void log(String msg) {
		try {
			// Before init, context is null, getInstance returns null and this call throws; the
			// catch below swallows it, so the message is lost.
			LogFileManager.getInstance(context).writeInternal(msg);

			// The external copy is written only when debug is on, which setDebug controls.
			if (LogConfig.debug) {
				//只有debug版本才写入sdcard
				LogFileManager.getInstance(context).writeExternal(msg, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 设置debug开关 */
	public static void setDebug(boolean debug) {
		LogConfig.debug = debug;
		LogUtil.debug = debug;
	}

	/** 设置用户信息 */
	public static void setUserInfo(String name, String id) {
		AppLogAgent.userName = name;
		AppLogAgent.userId = id;
	}

	/** 上传日志 */
	public static void upload(boolean needWIFI, ResultCallback callback) {
		if (context == null || appId == null) {
			return;
		}

		// Every precondition failure returns without calling the callback, so callers get no
		// notice that nothing was uploaded.
		if (!CommonUtil.isNetworkAvailable(context)) {
			// 没可用网络
			return;
		}

		if (needWIFI && !CommonUtil.isWifi(context)) {
			// 要求WIFI，但是没有WIFI
			return;
		}

		UploadManager.getInstance(context).startUpload(appId, uploadCallback, callback);
	}
}
