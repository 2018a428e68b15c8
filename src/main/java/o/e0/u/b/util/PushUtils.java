/*
 * Helpers that push channels use to report events. Each report builds a bundle tagged with an
 * action code and the channel's name, checks the app id read from manifest meta-data, and passes
 * the bundle to PushMessageManager's init. Client-id reports use ACTION_4 and received messages
 * use ACTION_3. The class can also check whether the current process appears among the running app
 * processes.
 */
package o.e0.u.b.util;

import static o.e0.u.b.config.PushKeys.ACTION_3;
import static o.e0.u.b.config.PushKeys.ACTION_4;
import static o.e0.u.b.config.PushKeys.ACTION_KEY;
import static o.e0.u.b.config.PushKeys.APP_ID_META_KEY;
import static o.e0.u.b.config.PushKeys.CHANNEL_KEY;
import static o.e0.u.b.config.PushKeys.CLIENT_ID_KEY;
import static o.e0.u.b.config.PushKeys.PUSH_MSG_KEY;
import static o.e0.u.b.config.PushKeys.TASK_ID_KEY;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import timber.log.Timber;

import java.util.List;

import o.e0.u.b.config.PushChannel2;
import app.push.core.PushMessageManager;

public abstract class PushUtils {

    public static String cachedAppId;

    /**
     * Returns this process's pid only if it appears in the ActivityManager's list of running
     * processes. Otherwise it returns -1, including when that list is null or empty.
     */
    public static int getCurrentPid(Context context) {
        final int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null || runningAppProcessInfos.isEmpty()) {
            return -1;
        }

        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
            if (runningAppProcessInfo.pid == pid) {
                return pid;
            }
        }

        return -1;
    }


    public static Bundle buildBundle(PushChannel2 channel, int action) {
        Bundle bundle = new Bundle();
        bundle.putInt(ACTION_KEY, action);
        bundle.putString(CHANNEL_KEY, channel.channelName());
        return bundle;
    }

    public static String getAppId(String tag, Context context) {

        // The cache is only filled with a non-null id. A missing package or meta-data bundle
        // returns null, and so does a bundle without the key, so the next call looks it up again.
        if (cachedAppId == null) {
            try {
                String packageName = context.getApplicationContext().getPackageName();
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                if (metaData == null) {
                    return null;
                }
                cachedAppId = metaData.getString(APP_ID_META_KEY);
            } catch (PackageManager.NameNotFoundException e) {
                Timber.tag(tag).e(e, "Acme App Id not found");
                return null;
            }
        }

        return cachedAppId;
    }

    public static boolean isServiceHealthy(PushChannel2 channel, Context context) {
        return false;
    }

    public static void reportClientId(
            PushChannel2 channel, Context context, String clientId) {
        Bundle bundle = buildBundle(channel, ACTION_4);
        bundle.putString(CLIENT_ID_KEY, clientId);

        // The check runs after the bundle is built; if the app id is empty or missing, the report
        // is dropped and init is never called.
        if (TextUtils.isEmpty(getAppId(channel.TAG(), context))) {
            // warning appId not found
            return;
        }
        PushMessageManager.getInstance()
                .init(context, bundle);
    }

    public static void reportReceivedMessage(
            PushChannel2 channel, Context context, String message, String traceId) {
        Timber.tag("Receiver").d("pid: %d", PushUtils.getCurrentPid(context));

        if (TextUtils.isEmpty(getAppId(channel.TAG(), context))) {
            // warning appId not found
            return;
        }

        // A null trace id becomes "-1", so the bundle always carries a task id.
        if (traceId == null) {
            traceId = "-1";
        }

        Bundle bundle = buildBundle(channel, ACTION_3);
        bundle.putString(PUSH_MSG_KEY, message);
        bundle.putString(TASK_ID_KEY, traceId);
        PushMessageManager.getInstance()
                .init(context, bundle);
    }
}
