/*
 * Manages the application log file: writeInternal appends UTF-8 text to "<appName>.log" in the
 * app's private files directory, and writeExternal writes the same name into a "Log" directory
 * obtained from CommonUtil when an SD card is mounted. write chains both, with the external copy
 * only in debug mode. zipLogs snapshots the internal log under a user- and time-based name and
 * zips it for sending. clearLogs empties the files directory. A single shared instance is obtained
 * through getInstance.
 */
package app.log.file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.log.core.AppLogAgent;
import app.log.lib.core.util.CommonUtil;
import app.log.lib.core.util.FileUtil2;
import app.log.lib.core.util.LogConfig;
import app.log.util.LogUtil;

public class LogFileManager {
	public static final String TAG = "o.w.a.a.c.b";
	/**
	 * Lazily created singleton shared by every caller; it keeps the context passed on the first
	 * successful getInstance.
	 */
	public static LogFileManager instance;
	public Context appContext;
	public static final String LOG_SUFFIX = ".log";
	public static final String ZIP_SUFFIX = ".zip";
	public static final String CHARSET = "UTF-8";

	public LogFileManager(Context context) {
		// Holding the application context rather than the caller's context keeps an Activity from
		// being retained by the static instance.
		this.appContext = context.getApplicationContext();
	}

	/** 取应用程序外部存储sdcard中的log文件夹 */
	private File getLogDir() {
		File dir = CommonUtil.getDir(appContext, "Log");
		LogUtil.i(TAG, dir.getPath());
		return dir;
	}

	/**
	 * Returns null, instead of throwing, when context is null, so callers must handle a null
	 * manager.
	 */
	public static synchronized LogFileManager getInstance(Context context) {
		if (context == null) {
			LogUtil.e(TAG, "Context is null");
			return null;
		}

		if (instance == null) {
			instance = new LogFileManager(context);
		}
		return instance;
	}

	public boolean writeInternal(String message) {
		try {
			File dir = appContext.getFilesDir();
			if (!dir.exists()) {
				// path not exist, then create
				dir.mkdirs();
			}
			File logFile = new File(dir, CommonUtil.getAppName(appContext) + LOG_SUFFIX);
			// Opened in append mode, so the internal log keeps growing across calls; no separator
			// is added, so callers must include their own line breaks.
			FileOutputStream fout = new FileOutputStream(logFile, true);
			try {
				fout.write(message.getBytes(CHARSET));
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "saveLogFile2Internal failed!");
			return false;
		}
		return true;

	}

	/**
	 * 将应用程序日志信息写入外部存储sdcard
	 * 
	 * @param append
	 *            是否追加,false为新文件
	 */
	public boolean writeExternal(String message, boolean append) {

		if (!CommonUtil.isSdCardMounted()) {
			LogUtil.e(TAG, "sdcard not exist");
			return false;
		}

		try {
			File dir = getLogDir();
			if (!dir.exists()) {
				// path not exist, then create
				dir.mkdirs();
			}
			File logFile = new File(dir, CommonUtil.getAppName(appContext) + LOG_SUFFIX);
			LogUtil.i(TAG, logFile.getPath());

			// With append false the existing external file is replaced by this message alone.
			FileOutputStream fout = new FileOutputStream(logFile, append);
			try {
				fout.write(message.getBytes(CHARSET));
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;

	}

	public void write(String message) {
		writeInternal(message);
		if (!LogConfig.debug) {
			//只有debug版本才写入sdcard
			return;
		}
		writeExternal(message, true);
	}

	/**
	 * Returns null when nothing has been written internally yet, rather than a File that does not
	 * exist.
	 */
	public File getLogFile() {

		File logFile = new File(appContext.getFilesDir(), CommonUtil.getAppName(appContext) + LOG_SUFFIX);
		if (logFile.exists()) {
			return logFile;
		}

		return null;
	}

	/** 将日志文件打成zip包,以供发送... 
	 * @return zip包文件 */
	public File zipLogs() {
		File dir = appContext.getFilesDir();
		File logFile = new File(dir, CommonUtil.getAppName(appContext) + LOG_SUFFIX);
		try {

			// The file name is the user name, an underscore, then a yyyyMMddHHmmss timestamp; with
			// an empty userName the name starts with an underscore.
			String name = AppLogAgent.userName + "_" + CommonUtil.getTimeString("yyyyMMddHHmmss");
			File tmpLogFile = new File(dir, name + LOG_SUFFIX);
			// Zipping a copy rather than the live log keeps later writeInternal calls from
			// changing the file during compression.
			if (FileUtil2.copy(logFile, tmpLogFile)) {
				boolean success = FileUtil2.zip(tmpLogFile, dir.toString());
				File zipLogFile = new File(dir, name + ZIP_SUFFIX);
				// The zip is returned only if zipping reported success and "<name>.zip" exists in
				// the files directory; any other outcome yields null, as does an IOException.
				if (success && zipLogFile.exists()) {
					return zipLogFile;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Deletes every plain file directly in the files directory, not just log files, including the
	 * zip and copy left by zipLogs; subdirectories are kept. The result is the outcome of the last
	 * delete attempted, and false if there was nothing to delete.
	 */
	public boolean clearLogs() {
		boolean success = false;
		File dir = appContext.getFilesDir();
		File[] logs = dir.listFiles();
		for (int i = 0; i < logs.length; i++) {
			if (logs[i].exists() && logs[i].isFile()) {
				success = logs[i].delete();
				LogUtil.e(TAG, "delete:" + logs[i].getName() + "\t" + success);
			}

		}
		return success;
	}
}
