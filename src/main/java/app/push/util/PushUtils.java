/*
 * Gathers helpers the push layer shares: building outgoing message models, reading build, version
 * and manifest data, probing which known push service classes are running, parsing incoming JSON
 * into a message object and fetching a bitmap over HTTP. The version name and code are read from
 * the package manager once and kept in static fields that later calls return. The three service
 * probes all walk ActivityManager.getRunningServices and match class names, and for all but one
 * known service the probes also require the process name to start with this app's package name.
 * Failures inside the try blocks are caught and logged, so callers get false, 0, null or an empty
 * stream instead of an exception.
 */
package app.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import com.alibaba.fastjson.JSON;
import com.brisatix.pushservice.pushsdk.model.MessageModel;
import com.brisatix.pushservice.pushsdk.model.BrisatixPushSDKMsg;

import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import app.push.sdk.core.config.Checks;

import io.reactivex.Observable;

public class PushUtils {
    public static final String TAG = "d";

    public static String versionName;
    public static String versionCode;

    /**
     * businessId must be non-empty; the model is stamped with the current wall-clock time in
     * milliseconds.
     */
    public static MessageModel createMessage(String businessId, long businessType, String content, boolean isOfflineMsg) {
        Checks.checkArgument(!TextUtils.isEmpty(businessId));

        MessageModel deviceMessage = new MessageModel(businessId, content, isOfflineMsg,
                businessType, System.currentTimeMillis());
        return deviceMessage;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        // Re-reads only while the cached value fails isValidString. A null context leaves the
        // cache as it is and returns whatever it holds, possibly null.
        if (isInvalidString(versionName) && context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public static String getVersionCode(Context context) {
        if (isInvalidString(versionCode) && context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                // The long version code is stored as its decimal text, so 1024 becomes "1024" and
                // follows the same cache rule as versionName.
                versionCode = "" + PackageInfoCompat.getLongVersionCode(pi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public static String getMetaData(Context context, String metaName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data leaves metaData null; the resulting exception is caught and
            // null is returned, the same as for a missing key.
            return appInfo.metaData.getString(metaName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass, boolean isMainProcess) {
        return isServiceRunningByName(context, serviceClass.getName(), isMainProcess);
    }

    public static boolean isServiceRunningByName(Context context, String name, boolean isMainProcess) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
            if (serviceList != null && !serviceList.isEmpty()) {
                for (ActivityManager.RunningServiceInfo si : serviceList) {
                    // With isMainProcess set, a service counts only if its process name starts
                    // with this package name, which also accepts this app's secondary processes
                    // such as package:push. A null process name falls back to a match on the class
                    // name alone.
                    if (isMainProcess && si.process != null) {
                        if (si.process.startsWith(context.getPackageName()) && name.equals(si.service.getClassName())) {
                            return true;
                        }
                    } else {
                        if (name.equals(si.service.getClassName())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isInvalidString(String target) {
        return !isValidString(target);
    }

    public static boolean isValidString(String target) {

        // Trims before comparing, so "  ", "" and " null " are all invalid. The "null" case
        // catches values built by concatenating a null into a string.
        return target != null && !"".equals(target.trim()) && !"null".equals(target.trim());
    }

    /**
     * Returns a sum of 1, 2, 4, 8 and 16, one value per known push service class; for example, the
     * first and fourth listed classes running in this app give 1 + 8 = 9. The values are added,
     * not ORed, so the sum reads as flags only while each class matches at most one running entry.
     */
    public static int getRunningPushServiceFlags(Context context) {
        int result = 0;
        try {
            ActivityManager manager = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
            if (serviceList != null && !serviceList.isEmpty()) {
                for (ActivityManager.RunningServiceInfo si : serviceList) {
                    if ("com.brisatix.pushservice.pushsdk.service.BrisatixGetuiService".equals(si.service.getClassName())) {
                        // si.process is used directly here, so a null process name throws, and the
                        // catch returns whatever total has been reached so far.
                        if (si.process.startsWith(context.getPackageName())) {
                            result += 1;
                        }
                    } else if ("com.huawei.hms.pushagent.PushService".equals(si.service.getClassName())
                            || "com.huawei.hms.core.service.HMSCoreService".equals(si.service.getClassName())) {
                        // This value is added without a process-name check, so a match in any
                        // process counts.
                        result += 4;
                    } else if ("com.xiaomi.mipush.sdk.MessageHandleService".equals(si.service.getClassName())
                            || !Build.BOARD.equalsIgnoreCase("xiaomi") && "com.xiaomi.push.service.XMPushService".equals(si.service.getClassName())) {
                        // The condition leading here groups as A || (!board && B): the second
                        // class name counts only when Build.BOARD differs, ignoring case, from the
                        // literal, while the first counts on any board.
                        if (si.process.startsWith(context.getPackageName())) {
                            result += 2;
                        }
                    } else if ("com.brisatix.pushservice.pushsdk.service.BrisatixMqttService".equals(si.service.getClassName())) {
                        if (si.process.startsWith(context.getPackageName())) {
                            result += 8;
                        }
                    } else if ("com.tencent.android.tpush.service.XGPushServiceV3".equals(si.service.getClassName())) {
                        if (si.process.startsWith(context.getPackageName())) {
                            result += 16;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A parse failure, or a null parse result that Observable.just rejects, is logged and turned
     * into an empty Observable. Subscribers then see completion with no item rather than an error.
     */
    public static Observable<BrisatixPushSDKMsg> parseMessage(String message) {
        try {
            return Observable.just(JSON.parseObject(message, BrisatixPushSDKMsg.class));
        } catch (Exception e) {
            Timber.tag(TAG).e(e);
            return Observable.empty();
        }
    }

    /**
     * Performs the request on the calling thread, so it must not be called from the Android main
     * thread. It returns null when the URL is malformed, the read fails or the stream does not
     * decode as an image.
     */
    public static Bitmap downloadBitmap(String networkUrl) {
        Bitmap map = null;
        try {
            URL url = new URL(networkUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            map = BitmapFactory.decodeStream(input);
            input.close();
        } catch (MalformedURLException e) {
            System.out.println("[getNetWorkBitmap->]MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("[getNetWorkBitmap->]IOException");
            e.printStackTrace();
        }
        return map;
    }

    public static String getPushServiceStatus(Context context) {
        // The manager is fetched outside the try block, so a failure here reaches the caller.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        StringBuffer sb = new StringBuffer();
        boolean getuiRunning = false;
        boolean xiaomiRunning = false;
        boolean huaweiRunning = false;
        boolean mqttRunning = false;
        boolean xingeRunning = false;
        try {
            List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
            if (serviceList != null && !serviceList.isEmpty()) {
                // Unlike getRunningPushServiceFlags, each check here is a separate if, so one
                // entry can set more than one flag and repeated entries change nothing; the
                // matching rules are otherwise the same as in that method.
                for (ActivityManager.RunningServiceInfo si : serviceList) {
                    if ("com.brisatix.pushservice.pushsdk.service.BrisatixGetuiService".equals(si.service.getClassName())) {
                        if (si.process.startsWith(context.getPackageName())) {
                            if (!getuiRunning) {
                                getuiRunning = true;
                            }
                        }
                    }
                    if ("com.huawei.hms.pushagent.PushService".equals(si.service.getClassName())
                            || "com.huawei.hms.core.service.HMSCoreService".equals(si.service.getClassName())) {
                        if (!huaweiRunning) {
                            huaweiRunning = true;
                        }
                    }
                    if ("com.xiaomi.mipush.sdk.MessageHandleService".equals(si.service.getClassName())
                            || !Build.BOARD.equalsIgnoreCase("xiaomi") && "com.xiaomi.push.service.XMPushService".equals(si.service.getClassName())) {
                        if (si.process.startsWith(context.getPackageName())) {
                            if (!xiaomiRunning) {
                                xiaomiRunning = true;
                            }
                        }
                    }
                    if ("com.brisatix.pushservice.pushsdk.service.BrisatixMqttService".equals(si.service.getClassName())) {
                        if (si.process.startsWith(context.getPackageName())) {
                            if (!mqttRunning) {
                                mqttRunning = true;
                            }
                        }
                    }
                    if ("com.tencent.android.tpush.service.XGPushServiceV3".equals(si.service.getClassName())) {
                        if (si.process.startsWith(context.getPackageName())) {
                            if (!xingeRunning) {
                                xingeRunning = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The labels come out in a fixed order, each as "label: running" or "label: stop", joined
        // by ", " with nothing after the last. A failed scan reports every label as stop.
        if (getuiRunning) {
            sb.append("getui: running, ");
        } else {
            sb.append("getui: stop, ");
        }
        if (xiaomiRunning) {
            sb.append("xiaomi: running, ");
        } else {
            sb.append("xiaomi: stop, ");
        }
        if (huaweiRunning) {
            sb.append("huawei: running, ");
        } else {
            sb.append("huawei: stop, ");
        }
        if (mqttRunning) {
            sb.append("mqtt: running, ");
        } else {
            sb.append("mqtt: stop, ");
        }
        if (xingeRunning) {
            sb.append("xinge: running");
        } else {
            sb.append("xinge: stop");
        }
        Timber.tag(TAG).d("push service running: " + sb.toString());
        return sb.toString();
    }
}
