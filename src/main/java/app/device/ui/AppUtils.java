/*
 * Static helpers that report on the app and its processes: storage directories with internal
 * fallbacks, process names read from /proc or from ActivityManager, manifest metadata, a shortened
 * version name, and checks for running processes and services. getProcessNameByPid and getAppUid
 * search getRunningAppProcesses by pid. isServiceRunning uses getAppUid so that only services with
 * this app's uid can match.
 */
package app.device.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class AppUtils {

    public static File getCacheDirectory(Context context) {
        if (context != null) {
            // getExternalCacheDir returns null when external storage is not available, so the
            // internal cache dir is used instead.
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                return context.getCacheDir();
            }
            return cacheDir;
        }
        return null;
    }

    public static String getCurrentProcessName() {
        try {
            // readLine stops only at a line break, so the NUL separators in cmdline stay in the
            // string; trim strips the trailing ones, because it removes every character up to
            // space.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getProcessName(Context context) {
        return getProcessNameByPid(context, android.os.Process.myPid());
    }

    public static File getExternalFilesDirectory(Context context, String path) {
        // Same fallback as the cache: internal files dir when external storage is not available.
        File externalFilesDir = context.getExternalFilesDir(path);
        if (externalFilesDir == null) {
            return context.getFilesDir();
        }
        return externalFilesDir;
    }

    public static String getMetaData(Context context, String metaDataKey) {
        String key = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data, lacks the key, or holds a non-String value
            // under it.
            key = info.metaData != null ? info.metaData.getString(metaDataKey) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    public static File getPicturesDirectory(Context context) {
        return getExternalFilesDirectory(context, Environment.DIRECTORY_PICTURES);
    }

    public static String getProcessCmdline(int pid) {
        BufferedReader mBufferedReader = null;
        try {
            mBufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            // readLine gives null for an empty file; the isEmpty check keeps trim from running on
            // null or empty values, which are returned as they are.
            String processName = mBufferedReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (mBufferedReader != null) {
                    mBufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getProcessNameByPid(Context context,int mypid) {
        String processName = "";
        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service or its process list, the package name is returned instead.
        if (mActivityManager == null || mActivityManager.getRunningAppProcesses() == null) {
            return context.getApplicationContext().getPackageName();
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == mypid) {
                processName = appProcess.processName;
                break;
            }
        }
        // Stays empty when no listed process has the given pid.
        return processName;
    }

    public static String getUUID() {
        // Removing the four hyphens from the 36-character UUID form leaves 32 hex digits.
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }

    /**
     * Returns -1 for a null context, a missing service, a null or empty process list, or no
     * process with this pid.
     */
    public static int getAppUid(Context context) {
        if (context == null) {
            return -1;
        }
        int mypid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return -1;
            }
            boolean isEmpty = runningAppProcesses.isEmpty();
            if (!isEmpty) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    if (appProcess.pid == mypid) {
                        return appProcess.uid;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * Keeps the first three dot-separated parts, so "2.3.1.5" gives "2.3.1" and "5.10.2" stays
     * "5.10.2"; a name with fewer parts is kept whole.
     */
    public static String getVersionName(Context context) {
        String versionNumber = AppInfoUtils.getVersionName(context);
        // split takes a regex, so the dot is escaped; an unescaped dot would match every
        // character.
        String[] parts = versionNumber.split("\\.");
        StringBuilder sb = new StringBuilder();
        sb.append(parts[0]);
        for (int i = 1; i < parts.length && i < 3; i++) {
            sb.append(".");
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // True when at least one activity can handle the intent.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    public static boolean isMainProcess(Context context) {
        // Plain string equality, so a process whose name adds a suffix to the package name does
        // not count as main.
        return context.getApplicationContext().getPackageName().equals(getProcessName(context));
    }

    public static boolean isProcessRunning(Context context, String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Exact match against each process name in the list.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (processName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isServiceRunning(Context context, Class<?> cls) {
        if (context == null) {
            return false;
        }
        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            // Integer.MAX_VALUE asks for as many running services as the call will return.
            List<ActivityManager.RunningServiceInfo> runningServices = mActivityManager.getRunningServices(Integer.MAX_VALUE);
            if (runningServices == null) {
                return false;
            }
            boolean isEmpty = runningServices.isEmpty();
            if (!isEmpty) {
                for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                    // Needs both this app's uid and the full class name, so a same-named class
                    // under another uid does not match; getAppUid is called again for each entry.
                    if (getAppUid(context) == runningServiceInfo.uid && cls.getName().equals(runningServiceInfo.service.getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
