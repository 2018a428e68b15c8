/*
 * Static helpers that query Android system services about this app and the device, and that build
 * intents to open system or vendor settings screens. Most methods take a Context, fetch
 * ActivityManager, PackageManager, PowerManager or KeyguardManager on each call and return a
 * snapshot. The only state kept is the two lazily filled version caches. Several checks are built
 * from others: shouldShowVolumeToast combines isAppForeground and isScreenLocked, isHomeAppOnTop
 * uses getLauncherPackageNames, isServiceActionRunning resolves an action through
 * getServiceClassName, and both signature digests start from getSignatures. The settings launchers
 * share setAppDetailsIntent, and the vendor-specific ones fall back to openAppSettings when
 * starting their intent throws; install and uninstall go through ShellUtils and judge success from
 * the command output.
 */
package app.device.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.model.AppInfo;
import com.brisatix.util.system.OSUtils;

import app.device.shell.ShellUtils;
import app.files.FileUtils;
import com.brisatix.util.collection.CollectionUtils;
import app.util2.StringUtils;
import crypto.Encryptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class AppInfoUtils {

    /**
     * Lazily filled cache for getVersionCode. It stays null until the first successful package
     * lookup, and every later call then returns it unchanged. A failed lookup leaves it null, so
     * the next call tries again.
     */
    public static String versionCode = null;
    /**
     * Same lazy cache for getVersionName. Both fields are public and static, so any code that
     * writes them changes what the getters return for the rest of the process.
     */
    public static  String versionName = null;
    /**
     * 判断App是否在前台
     *
     * @param context 上下文
     * @return {@code true} 是<br>{@code false} 否
     */
    public static boolean isAppForeground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        if (info == null || info.size() == 0) return false;
        // Only a process whose name equals the package name exactly counts. A foreground secondary
        // process such as "com.a:push" therefore does not make this true, unlike the prefix match
        // in isProcessRunning.
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            if (aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && aInfo.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** A toast is worth showing only while the app is in front and the screen is unlocked. */
    public static boolean shouldShowVolumeToast(Context context) {
        // Both checks ask system services on every call, so the answer reflects the moment of the
        // call and is not cached.
        return isAppForeground(context) && !isScreenLocked(context);
    }

    /**
     * 判断App是否在后台: the opposite of {@link #isAppForeground(Context)}.
     */
    public static boolean isAppBackground(final Context context) {
        // Because this only negates isAppForeground, a missing ActivityManager or an empty process
        // list makes it return true.
        return !isAppForeground(context);
    }

    /**
     * 判断手机是否Root
     *
     * @return {@code true} 是<br>{@code false} 否
     */
    public static boolean isRooted() {
        // A zero exit code from running "echo root" through ShellUtils, with its flag set to true,
        // is taken as rooted. Any other exit code gives false.
        ShellUtils.CommandResult result = ShellUtils.runCommand("echo root", true);
        if (result.exitCode == 0) {
            return true;
        } else {
            if (result.errorMsg != null) {
                String msg = "isAppRoot() called" + result.errorMsg;
            }
            return false;
        }
    }

    /**
     * 判断某包名的进程是否存活
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 存活返回true,不存活则返回false
     */
    public static boolean isProcessRunning(Context context, String packageName) {
        ActivityManager am;
        List<ActivityManager.RunningAppProcessInfo> info;
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        info = am.getRunningAppProcesses();
        if (info == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo rapi : info) {
            // This matches the package name exactly or followed by ":", so secondary processes
            // such as "com.a:push" also count for "com.a".
            if (rapi.processName.equals(packageName) || rapi.processName.startsWith(packageName + ":")) {
                String processName = rapi.processName;
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前app是否是前台进程
     */
    public static boolean isMainProcess(Context context) {
        if (context == null)
            return false;
        // Compares this app's package with getForegroundPackageName. On Lollipop and later that is
        // the name of the first entry in the running-process list, so the match must be exact and
        // a null result gives false.
        String packageName = context.getPackageName();
        String foregroundPackage = getForegroundPackageName(context);
        return foregroundPackage != null && foregroundPackage.equals(packageName);
    }

    public static boolean isScreenOff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn;
        // API 20 (KITKAT_WATCH) and later, M included, read isInteractive, while older levels read
        // isScreenOn. The result is negated, so true means the device is not interactive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isScreenOn = pm.isInteractive();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = pm.isInteractive();
        } else {
            isScreenOn = pm.isScreenOn();
        }
        return !isScreenOn;
    }

    public static boolean isHomeAppOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is fetched (limit 1). Its top activity's package is then
        // looked up among the home-screen packages, and a null or empty task list gives false.
        List<ActivityManager.RunningTaskInfo> lists = am.getRunningTasks(1);
        List<String> pkgs = getLauncherPackageNames(context);
        return lists != null && !lists.isEmpty() && pkgs.contains(lists.get(0).topActivity.getPackageName());
    }

    public static boolean canOpenApp(Context context, String packageName) {
        // isBlank rejects null and any name containing whitespace before IntentUtils is asked for
        // a launch intent. A package with no launch intent also gives false.
        return !isBlank(packageName)
                && IntentUtils.getLaunchIntent(context, packageName) != null;
    }

    public static boolean canResolveIntent(Context context, String action, String category) {
        Intent intent = new Intent(action);
        intent.addCategory(category);
        PackageManager pm = context.getPackageManager();
        // Flags 0 let any matching activity count, not only those marked default. A null
        // resolution means nothing handles that action and category pair.
        return pm.resolveActivity(intent, 0) != null;
    }

    public static boolean isActivityRunning(Context ctx, Class<?> cls) {
        boolean ret = false;
        try {
            ComponentName cmpNameTemp;
            // Resolving the explicit intent first yields the component as the system knows it. If
            // the class is not a registered activity the result is null, and false is returned
            // without any task query.
            cmpNameTemp = new Intent(ctx, cls).resolveActivity(ctx.getPackageManager());
            if (cmpNameTemp != null) {
                ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(10);

                // Only the first 10 tasks are checked, and only each task's base (root) activity
                // is compared. An activity sitting above another one in its task is not found
                // here, whereas isActivityOnTop also checks the top activity.
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                    if (runningTaskInfo.baseActivity.equals(cmpNameTemp)) {
                        ret = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup is printed and reported as false.
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            return true;
        }
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Reports whether the keyguard is currently locked. shouldShowVolumeToast pairs it with
        // the foreground check.
        return mKeyguardManager.isKeyguardLocked();
    }

    public static boolean isScreenOn(Context context) {
        boolean isScreenOn = false;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Same API split as isScreenOff, without the negation: API 20 and later use isInteractive
        // and older levels use isScreenOn. The closing if/else hands that flag back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = pm.isInteractive();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = pm.isScreenOn();
        }
        if (isScreenOn) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回隐式启动Service Action对应的ServiceClassName
     *
     * @param context       上下文
     * @param serviceAction 服务action
     * @return 服务name
     */
    public static String getServiceClassName(Context context, String serviceAction) {
        Intent intent = new Intent(serviceAction);
        PackageManager pm = context.getPackageManager();
        // Flags 0 query every service, in any installed package, that declares this action in an
        // intent filter.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(intent, 0);
        // Exactly one match is required. With no match, or with two packages declaring the same
        // action (size 2), null is returned.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            if (resolveInfo != null) {
                String msg = "resolveInfo.size() != 1, it's " + resolveInfo.size();
            }
            return null;
        } else {
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            // The class name of the single match is what isServiceActionRunning later compares
            // against running services.
            return className;
        }
    }

    public static boolean isServiceOfPackage(Context context, String packageName, String serviceAction) {
        Intent intent = new Intent(serviceAction);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(intent, 0);
        // Uses the same single-match rule as getServiceClassName. An action declared by two
        // packages therefore returns false even when one of them is packageName.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            if (resolveInfo != null) {
                String msg = "resolveInfo.size() != 1, it's " + resolveInfo.size();
            }
            return false;
        } else {
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String pn = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            // packageName must be non-null here, since equals is called on it.
            return packageName.equals(pn);
        }
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context mContext, Class serviceClass) {
        // Runs with the package filter on: the running service must live in a process whose name
        // starts with this app's package name.
        return isServiceRunningInternal(mContext, serviceClass.getName(), true);
    }

    public static boolean isServiceRunningWithFlag(Context mContext, Class serviceClass, boolean checkPkgName) {
        // With checkPkgName false the match is by class name alone, so a same-named service class
        // running in another app also counts.
        return isServiceRunningInternal(mContext, serviceClass.getName(), checkPkgName);
    }

    public static boolean isServiceRunningInternal(Context mContext, String serviceClassName, boolean checkPkgName) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to 32767 running services. A null or empty list falls straight through to
        // false.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(32767);
        if (CollectionUtils.isNotEmpty(services)) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // With the filter on and a known process name, both the process prefix and the
                // class name must match; process "com.a:remote" passes the prefix test for package
                // "com.a". When process is null, or the filter is off, the class name alone
                // decides.
                if (checkPkgName && info.process != null) {
                    if (info.process.startsWith(mContext.getPackageName()) && info.service.getClassName().equals(serviceClassName)) {
                        return true;
                    }
                } else {
                    if (info.service.getClassName().equals(serviceClassName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isServiceActionRunning(Context mContext, String serviceAction) {
        String prefix = "判断Service是否在运行:" + serviceAction;
        // The action is first turned into a class name through getServiceClassName. A missing or
        // ambiguous action stops here with false, before any running-service query.
        String serviceName = getServiceClassName(mContext, serviceAction);
        if (serviceName == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Running services are then matched on class name only, with no check on the owning
        // package.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServiceInfos != null) {
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
                if (runningServiceInfo.service.getClassName().equals(serviceName)) {
                    String info = "Service正在运行:" + runningServiceInfo.service.getClassName();
                    return true;
                }
            }
        }
        return false;
    }

    /** 为null或包含空白字符时返回true*/
    public static boolean isBlank(String s) {
        // null is blank. Otherwise the string is blank as soon as any character is whitespace:
        // "com.a b" returns true when the loop reaches index 5, while "com.a" scans all five
        // characters and returns false.
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean canDrawOverlays(@NonNull Context context) {
        // Below Android M the overlay permission is granted at install time, so the check
        // short-circuits to true. From M on, Settings.canDrawOverlays reports the user's runtime
        // grant.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isSystemApp(Context context) {
        String packageName = context.getPackageName();
        // The FLAG_SYSTEM bit of this app's own ApplicationInfo decides. A NameNotFoundException
        // is printed and read as not a system app.
        if (isBlank(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the system security settings, where fingerprints are enrolled; falls back to the
     * settings home page when that screen cannot be opened.
     */
    public static void openService(Context context) {
        if (context == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. If the general
        // settings fallback also throws, that exception reaches the caller.
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openApp(Context context, String packageName) {
        // Returns silently for a blank name, or when IntentUtils finds no launch intent. Otherwise
        // the launch intent is started from the given context as it is.
        if (isBlank(packageName)) {
            return;
        }
        Intent launchIntent = IntentUtils.getLaunchIntent(context, packageName);
        if (launchIntent == null) {
            return;
        }
        context.startActivity(launchIntent);
    }

    public static void scanMediaUri(Context context, Uri uri) {
        // Asks the media scanner, by broadcast, to index the given uri. The method returns without
        // waiting for the scan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public static void scanMediaFile(Context context, File file) {
        // Same broadcast as scanMediaUri, with a file uri built from the File.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 禁止hiddenapi访问警告
     */
    public static void disableHiddenApiWarning() {
        try {
            // The two reflective steps sit in separate try blocks, so a failure in the first does
            // not stop the second from running.
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> ctor = clazz.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cl = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = cl.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver. The returned
            // instance is the object whose mHiddenApiWarningShown field is set to true. Any
            // reflection error is printed and ignored.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = cl.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scanMediaFilePath(Context context, String path) {
        // The path is wrapped in a File with no existence check and passed to scanMediaFile.
        scanMediaFile(context, new File(path));
    }

    //保存文件到相册
    public static void insertImageToGallery(Context context, File file) {
        // 把文件插入到系统图库
        try {
            // insertImage copies the image into the media store, with the file name as title and
            // no description. If the file is missing, the FileNotFoundException is printed and the
            // scan broadcast below still goes out.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 重启App
     */
    public static void restartApp(Context context) {
        // Activities are finished before the package restart and System.exit(0), so no activity is
        // left open when the process ends; the launcher page, started in a fresh task just before
        // the exit, brings the app up again.
        ActivityStack.getInstance().finishAllActivities();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        manager.restartPackage(context.getPackageName());
        // getLaunchIntentForPackage supplies the launcher activity's component.
        // makeRestartActivityTask starts that component as the root of a new, cleared task.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
        System.exit(0);
    }

    /**
     * 帮助装载stetting的Action 用于[应用程序 - 程序信息]
     *
     * @param context
     * @param intent
     */
    public static void setAppDetailsIntent(Context context, Intent intent) {
        // Mutates the caller's intent in place. From Gingerbread the app-details action with a
        // package uri is set; on Froyo and earlier the settings details activity is targeted
        // explicitly, with the package name as an extra. Any action already on the intent is
        // replaced and no flags are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
    }

    /**
     * 获取Activity中的MetaData
     */
    public static String getActivityMetaData(Context context, Class<?> c, String key) {
        if (context == null) {
            return "";
        }
        String msg = null;
        try {
            // GET_META_DATA is needed for metaData to be filled. A missing meta-data bundle or an
            // unregistered class is caught and rethrown wrapped in a RuntimeException. A null
            // context returns an empty string without any lookup.
            ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(context, c), PackageManager.GET_META_DATA);
            msg = info.metaData.getString(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return msg;
    }

    private boolean isCurrentProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        String mPackageName = context.getPackageName();
        int mPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcessInfos) {
            if (procInfo.pid == mPid && mPackageName.equals(procInfo.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The distribution channel named by the application's "CHANNEL" meta-data; "" when the build
     * names none.
     */
    public static String getChannel(Context context) {
        try {
            // Unlike getApplicationMetaData, every failure here, including absent meta-data, ends
            // as the empty string rather than an exception.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData != null ? appInfo.metaData.getString("CHANNEL") : null;
            return channel != null ? channel : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取Application中的MetaData
     */
    public static String getApplicationMetaData(Context context, String key) {
        if (context == null) {
            return "";
        }
        String msg = null;
        try {
            // Same lookup as getChannel but for any key. A null metaData or a failed package
            // lookup is rethrown wrapped in a RuntimeException instead of being swallowed.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return msg;
    }

    /** 弹框提示打开定位功能*/
    public static void showLocationPermissionDialog(final Activity context, final int requestCode){
        // Builds and shows the dialog at once, so it needs a live Activity on the UI thread.
        // Cancel only dismisses, while OK opens the location-source settings for a result that
        // arrives in onActivityResult under requestCode. Each click is passed to the analytics
        // auto-track helper after it is handled.
        new AlertDialog.Builder(context)
                .setMessage("是否允许应用获取您当前的位置？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        context.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                })
                .show();
    }

    /** 获取应用icon*/
    public static int getAppIconRes(Context context) {
        int icon_res = 0;
        try {
            // Reads the icon resource id from this app's ApplicationInfo. On any failure the
            // initial 0 is returned, and 0 is not a valid resource id.
            icon_res = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon_res;
    }

    public static void showNetworkSettingsDialog(final Context context) {
        // The positive button opens the general settings through openSystemSettings and then
        // dismisses. The negative button cancels, which also fires any cancel listener, and each
        // click is reported to the analytics helper.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("网络状态");
        builder.setMessage("当前网络不可用，是否设置网络？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                openSystemSettings(context);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.show();
    }

    /** 获取用户安装的app信息*/
    public static ArrayList<AppInfo> getUserApps(Context context){
        ArrayList<AppInfo> infoList = new ArrayList<>();
        // Lists every installed package with flags 0 and keeps those without FLAG_SYSTEM. Label
        // and icon are loaded for each kept app, so the cost grows with the number of installed
        // packages.
        PackageManager manager = context.getApplicationContext().getPackageManager();
        List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            boolean isSystem = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!isSystem) {
                AppInfo tmpInfo = new AppInfo();
                tmpInfo.appName = packageInfo.applicationInfo.loadLabel(manager).toString();
                tmpInfo.packageName = packageInfo.packageName;
                tmpInfo.versionName = packageInfo.versionName;
                // The long version code is stored as its decimal string; a version code of 120
                // becomes "120".
                tmpInfo.versionCode = ""+ PackageInfoCompat.getLongVersionCode(packageInfo);
                tmpInfo.appIcon = packageInfo.applicationInfo.loadIcon(manager);
                infoList.add(tmpInfo);
            }
        }
        return infoList;
    }

    /** 跳转到应用详情页面*/
    public static void openAppSettings(Context context) {
        // Same version split as setAppDetailsIntent, plus FLAG_ACTIVITY_NEW_TASK so that an
        // Application context can also start it. This is also the fallback for
        // openPermissionSettings and openAutoStartSettings.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    /** 获取应用名称*/
    public static String getAppName(Context context){
        String applicationName = null;
        try {
            // The label resource id is resolved against this app's resources. If the manifest
            // label is a literal string, labelRes is 0, the lookup throws, and null is returned
            // after the stack trace.
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            applicationName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  applicationName;
    }

    /** 弹框提示打开蓝牙*/
    public static void requestBluetoothEnable(final Activity context, final int requestCode){
        // The system asks the user to turn Bluetooth on. The answer comes back to the Activity's
        // onActivityResult under requestCode.
        context.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /** 获取通知栏设置页的Intent*/
    public static Intent getNotificationSettingsIntent(Context context) {
        Intent intent = new Intent();
        // From O, the public EXTRA_APP_PACKAGE extra names the app. Lollipop up to N_MR1 use the
        // "app_package" and "app_uid" extras with the same action, and older levels open the
        // app-details page instead. No task flag is added here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        return intent;
    }

    /**
     * 跳转到系统自带的浏览器
     * @param context 上下文
     * @param url URL
     */
    public static void openUrl(Context context, String url) {

        // The string is parsed without any check. If no app handles the resulting uri,
        // startActivity throws ActivityNotFoundException to the caller.
        Uri locationUrl = Uri.parse(url);
        Intent locationIntent = new Intent(Intent.ACTION_VIEW,locationUrl);
        context.startActivity(locationIntent);
    }

    /** 获取签名信息*/
    public static Signature[] getSignatures(Context context){
        Signature[] signs = null;
        String packageName = context.getPackageName();
        if (AppInfoUtils.isBlank(packageName)) {
            return null;
        }
        try {
            // GET_SIGNATURES fills packageInfo.signatures, and the array is returned as it is.
            // null comes back for a blank package name or a NameNotFoundException.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if(packageInfo!=null){
                signs = packageInfo.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
       return signs;
    }

    /** 跳转到系统日期设置*/
    public static void openDateSettings(Context context){
        Intent dateIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
        context.startActivity(dateIntent);
    }

    /** 获取应用签名摘要*/
    public static String getSignatureDigest(Context context){
      Signature[] signs =  getSignatures(context);
        if (signs == null) {
            return null;
        }
        // Only the first signature is digested, with Encryptor.md5Digest turning its raw bytes
        // into the returned string. When getSignatures yields null, so does this method.
        String md5 = Encryptor.md5Digest(signs[0].toByteArray());
        return md5;
    }

    /** 申请在应用上层显示的权限*/
    public static void requestOverlayPermission(final Activity activity, final int requestCode){
        // The package uri scopes the settings screen to this app. The outcome returns through
        // onActivityResult with requestCode, after which canDrawOverlays can be checked again.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), requestCode);
    }
    /** 获取应用签名指纹*/
    public static String getSignatureFingerprint(Context context){
        Signature[] signs =  getSignatures(context);
        if (signs == null) {
            return null;
        }
        // SHA-1 of the first signature's bytes, as formatted by Encryptor.sha1Bytes.
        String sha1 = Encryptor.sha1Bytes(signs[0].toByteArray());
        // The lookbehind puts a colon before each hex pair that follows another pair: "AB12CD"
        // matches "12" (after "AB") and then "CD" (after "12"), giving "AB:12:CD". Only uppercase
        // A-F match, so lowercase hex passes through unchanged.
        sha1 = sha1.replaceAll("(?<=[0-9A-F]{2})[0-9A-F]{2}", ":$0");
        return sha1;
    }
    /** 申请使app忽略电池优化权限*/
    public static void requestIgnoreBatteryOptimization(Context context){
        // Runs only from N on. The system prompt opens only while this package is not yet exempt;
        // otherwise nothing happens, and any exception is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
                if(!hasIgnored) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:"+context.getPackageName()));
                    context.startActivity(intent);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /** 获取所有可以作为Launcher的应用的包名*/
    public static List<String> getLauncherPackageNames(Context context) {
        List<String> pkgs = new ArrayList<>();
        PackageManager pkgManager = context.getPackageManager();
        // ACTION_MAIN with CATEGORY_HOME and MATCH_DEFAULT_ONLY finds every activity that can act
        // as the home screen. One name is added per activity, so a package with two such
        // activities appears twice.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> infos = pkgManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infos) {
            pkgs.add(info.activityInfo.packageName);
        }
        return pkgs;
    }

    /** 跳转到系统桌面*/
    public static void goHome(Context context) {
        // NEW_TASK lets this start from any context. The home intent brings up the current home
        // screen.
        Intent luncherIntent = new Intent(Intent.ACTION_MAIN);
        luncherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        luncherIntent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(luncherIntent);
    }

    /** 获取Provider中的MetaData*/
    public static String getProviderMetaData(Context context, Class<?> c, String key) {
        if (context == null) {
            return "";
        }
        String msg = null;
        try {
            // Same pattern as getActivityMetaData, for a content provider. A null context gives an
            // empty string, and any lookup failure, absent meta-data included, is rethrown wrapped
            // in a RuntimeException.
            ProviderInfo info = context.getPackageManager().getProviderInfo(new ComponentName(context, c), PackageManager.GET_META_DATA);
            msg = info.metaData.getString(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return msg;
    }

    /**跳转到系统自带的位置服务*/
    public static void openLocationSettings(Context context) {
        // Started without FLAG_ACTIVITY_NEW_TASK, so the context passed in is expected to be an
        // Activity.
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(locationIntent);
    }

    /** 获取Receiver中的MetaData*/
    public static String getReceiverMetaData(Context context, Class<?> c, String key) {
        if (context == null) {
            return "";
        }
        String msg = null;
        try {
            // Receivers are described by ActivityInfo, which is why getReceiverInfo returns that
            // type. Failure handling matches getActivityMetaData.
            ActivityInfo info = context.getPackageManager().getReceiverInfo(new ComponentName(context, c), PackageManager.GET_META_DATA);
            msg = info.metaData.getString(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return msg;
    }

    /** 跳转到系统自带的网络漫游界面*/
    public static void openDataRoamingSettings(Context context) {
        Intent roameingIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        roameingIntent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
        context.startActivity(roameingIntent);
    }

    /** 获取ServiceInfo*/
    public static ServiceInfo getServiceInfo2(Context context, Class<?> c, int type) {
        ServiceInfo info = null;
        if (context == null) {
            return null;
        }
        try {
            PackageManager manager=context.getPackageManager();
            // type is passed straight through as the PackageManager flags; GET_META_DATA, for
            // example, gets metaData filled. null comes back for a null context or an unregistered
            // class.
            info = manager.getServiceInfo(new ComponentName(context, c), type);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /** 获取targetSdk*/
    public static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // targetSdkVersion from this app's own manifest. 0 is returned if the package lookup
            // fails.
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /** 跳转到系统自带的通知栏设置界面*/
    public static void openNotificationSettings(Context context) {
        Intent mIntent = getNotificationSettingsIntent(context);
        // resolveActivity guards against devices with no matching settings screen, in which case
        // nothing starts. Any exception from startActivity is printed and swallowed.
        if (mIntent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(mIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /** 获取前台进程名*/
    public static String getForegroundPackageName(Context context) {
        if (context == null) return "";
        String packageName = null;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Lollipop the process name of the first entry in the running-process list is taken;
        // before Lollipop the top activity of the most recent task supplies the package. A null
        // context gives an empty string, and an empty process list leaves null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
            if (processList != null && processList.size() > 0) {
                packageName = processList.get(0).processName;
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
            packageName = taskList.get(0).topActivity.getPackageName();
        }
        return packageName;
    }

    /** 跳转到应用权限设置界面*/
    public static void openPermissionSettings(Context context) {
        try {
            Intent permissionIntent = new Intent();
            permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The ROM name from OSUtils selects a permission screen. Each case fills the intent
            // with an action or an explicit component plus a package-name extra, and unmatched
            // ROMs get the standard app-details intent. NEW_TASK is set first, and if anything
            // throws, startActivity included, openAppSettings is used instead.
            switch (OSUtils.getRomName()){
                case "Xiaomi":
                    permissionIntent.setAction(MIUIOSPermission.MIUIOS_PERMISSION_ACITON);
                    // Within the first case the ROM version string picks the target. "V6" and "V7"
                    // name an explicit editor activity, "V8" and "V9" rely on the action plus the
                    // package extra, and any other version calls setAppDetailsIntent, whose
                    // setAction replaces the action set just above.
                    switch (OSUtils.getMiuiVersion()){
                        case "V6":
                        case "V7":
                            permissionIntent.setComponent(new ComponentName("com.miui.securitycenter", MIUIOSPermission.MIUIOS_PERMISSION_MANAGE));
                            permissionIntent.putExtra(MIUIOSPermission.MIUIOS_PERMISSION_INTENTKEY, context.getPackageName());
                            break;
                        case "V8":
                        case "V9":
                            permissionIntent.putExtra(MIUIOSPermission.MIUIOS_APPDETAIL_INTENTKEY, context.getPackageName());
                            break;
                        default:setAppDetailsIntent(context,permissionIntent);
                            break;
                    }
                    break;
                case "Meizu":
                  permissionIntent.setAction(MeizuOSPermission.MEIZUOS_PERMISSION_ACTION);
                  permissionIntent.addCategory(Intent.CATEGORY_DEFAULT);
                  permissionIntent.putExtra(MeizuOSPermission.MEIZUOS_PERMISSION_KEY, context.getPackageName());
                    break;
                case "Huawei":
                    permissionIntent.putExtra(HuaweiOSPermission.HUAWEIOS_PERMISSION_KEY, context.getPackageName());
                    permissionIntent.setComponent(new ComponentName(HuaweiOSPermission.HUAWEIOS_PERMISSION_PACKAGE, HuaweiOSPermission.HUAWEOS_PERMISSION_CLASS));
                    break;
                // From here on, each case reuses the same "packageName" extra-key constant while
                // pointing at its own package and activity.
                case "Sony":
                    permissionIntent.putExtra(HuaweiOSPermission.HUAWEIOS_PERMISSION_KEY, context.getPackageName());
                    permissionIntent.setComponent(new ComponentName(HuaweiOSPermission.SONYOS_PERMISSION_PACKAGE, HuaweiOSPermission.SONYOS_PERMISSION_CLASS));
                    break;
                case "OPPO":
                    permissionIntent.putExtra(HuaweiOSPermission.HUAWEIOS_PERMISSION_KEY, context.getPackageName());
                    permissionIntent.setComponent(new ComponentName(HuaweiOSPermission.OPPOOS_PERMISSION_PACKAGE, HuaweiOSPermission.OPPOOS_PERMISSION_CLASS));
                    break;
                case "LG":
                    permissionIntent.setAction(Intent.ACTION_MAIN);
                    permissionIntent.putExtra(HuaweiOSPermission.HUAWEIOS_PERMISSION_KEY, context.getPackageName());
                    permissionIntent.setComponent(new ComponentName(HuaweiOSPermission.LGOS_PERMISSION_PACKAGE, HuaweiOSPermission.LGOS_PERMISSION_CLASS));
                    break;
                case "Letv":
                    permissionIntent.putExtra(HuaweiOSPermission.HUAWEIOS_PERMISSION_KEY, context.getPackageName());
                    permissionIntent.setComponent(new ComponentName(HuaweiOSPermission.LETVOS_PERMISSION_PACKAGE, HuaweiOSPermission.LETVOS_PERMISSION_CLASS));
                    break;
                case "360":
                    permissionIntent.setAction(Intent.ACTION_MAIN);
                    permissionIntent.putExtra(HuaweiOSPermission.HUAWEIOS_PERMISSION_KEY, context.getPackageName());
                    permissionIntent.setComponent(new ComponentName(HuaweiOSPermission.QIHUOS_PERMISSION_PACKAGE, HuaweiOSPermission.QIHUOS_PERMISSION_CLASS));
                    break;
                default:setAppDetailsIntent(context,permissionIntent);
                    break;
            }
            context.startActivity(permissionIntent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettings(context);
        }
    }

    /**
     * Component names for vendor permission screens. Its key constant serves every
     * explicit-component case in openPermissionSettings, not only the one the class is named for.
     */
    private static class HuaweiOSPermission{
        public static final String HUAWEIOS_PERMISSION_KEY = "packageName";
        public static final String HUAWEIOS_PERMISSION_PACKAGE = "com.huawei.systemmanager";
        public static final String HUAWEOS_PERMISSION_CLASS = "com.huawei.permissionmanager.ui.MainActivity";
        public static final String SONYOS_PERMISSION_PACKAGE = "com.sonymobile.cta";
        public static final String SONYOS_PERMISSION_CLASS = "com.sonymobile.cta.SomcCTAMainActivity";
        public static final String OPPOOS_PERMISSION_PACKAGE = "com.coloros.safecenter";
        public static final String OPPOOS_PERMISSION_CLASS = "com.coloros.safecenter.permission.PermissionManagerActivity";
        public static final String LGOS_PERMISSION_PACKAGE = "com.android.settings";
        public static final String LGOS_PERMISSION_CLASS = "com.android.settings.Settings$AccessLockSummaryActivity";
        public static final String LETVOS_PERMISSION_PACKAGE = "com.letv.android.letvsafe";
        public static final String LETVOS_PERMISSION_CLASS = "com.letv.android.letvsafe.PermissionAndApps";
        public static final String QIHUOS_PERMISSION_PACKAGE = "com.qihoo360.mobilesafe";
        public static final String QIHUOS_PERMISSION_CLASS = "com.qihoo360.mobilesafe.ui.index.AppEnterActivity";
    }
    /**
     * Both intent-key constants hold the same string, so either version branch in
     * openPermissionSettings passes the package under one extra name.
     */
    private static class MIUIOSPermission{
        public static final String MIUIOS_PERMISSION_ACITON = "miui.intent.action.APP_PERM_EDITOR";
        public static final String MIUIOS_PERMISSION_MANAGE = "com.miui.permcenter.permissions.AppPermissionsEditorActivity";
        public static final String MIUIOS_PERMISSION_INTENTKEY = "extra_pkgname";
        public static final String MIUIOS_APPDETAIL_INTENTKEY = "extra_pkgname";
    }

    /**
     * Action and extra key for that ROM's app-security screen, reached through an implicit intent
     * with CATEGORY_DEFAULT.
     */
    private static class MeizuOSPermission{
        public static final String MEIZUOS_PERMISSION_ACTION = "com.meizu.safe.security.SHOW_APPSEC";
        public static final String MEIZUOS_PERMISSION_KEY = "packageName";

    }

    /** 获取栈顶Activity所在的包名*/
    public static String getTopActivityPackageName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        // Only the most recent task is fetched. A null list yields null, while a null context
        // yields an empty string.
        return runningTasks != null ? runningTasks.get(0).topActivity.getPackageName() : null;
    }

    /** 跳转到系统自带的个人信息安全界面*/
    public static void openSecuritySettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    public static String getVersionCode(Context context) {

        // The package manager is queried only until the cache holds a non-empty value. A null
        // context falls back to the BaseApplication instance, and a lookup failure is printed and
        // leaves the cache as it was.
        if (StringUtils.isEmpty(versionCode)) {
            if (context == null) {
                context = BaseApplication.getInstance();
            }
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionCode = "" + PackageInfoCompat.getLongVersionCode(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public static void openAutoStartSettings(Context context) {
        Intent autoStartIntent = new Intent();
        autoStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ComponentName cn = null;
            // Each ROM case picks an auto-start management component. With unflattenFromString, a
            // leading dot in the class part is expanded against the package, so "com.a/.B" becomes
            // class "com.a.B".
            switch (OSUtils.getRomName()) {
                case "Xiaomi":
                    cn = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    break;
                case "Huawei":  //华为
                    cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    break;
                case "Meizu":   //魅族
                    cn = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
                    break;
                case "OPPO":    //OPPO
                    cn = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
                    break;
                case "vivo":    //vivo
                    cn = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
                    break;
                case "Letv":
                    autoStartIntent.setAction("com.letv.android.permissionautoboot");
                    // falls through to YuLong
                case "YuLong":   //酷派
                    cn = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
                    break;
                case "samsung":  //三星
                    cn = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
                    break;
                // Unmatched ROMs get the app-details intent and leave cn null, so no component
                // overrides it below.
                default:setAppDetailsIntent(context,autoStartIntent);
                    break;
            }
            if(cn!=null){
                autoStartIntent.setComponent(cn);
            }
            context.startActivity(autoStartIntent);
        } catch (Exception e) {
            // Any exception, such as no activity matching the chosen component, falls back to
            // openAppSettings.
            e.printStackTrace();
            openAppSettings(context);
        }

    }

    public static String getVersionName(Context context) {

        // Same lazy caching as getVersionCode, storing the manifest's versionName.
        if (StringUtils.isEmpty(versionName)) {
            if (context == null) {
                context = BaseApplication.getInstance();
            }
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public static void openSystemSettings(Context context) {
        // Started without a task flag. showNetworkSettingsDialog calls it with the context its
        // dialog was built from.
        Intent systemInetnt = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(systemInetnt);
    }

    public static void openFileForResult(Activity context, File file, String fileProviderAuthority, int requestCode){
        // Nothing happens unless FileUtils confirms an existing file. IntentUtils then builds an
        // install-package intent through the given FileProvider authority, and the result returns
        // to onActivityResult with requestCode.
        if (!FileUtils.isExistingFile(file)){
            return;
        }
        context.startActivityForResult(IntentUtils.getInstallApkIntentWithAuthority(context, file, fileProviderAuthority), requestCode);
    }

    public static void openWifiSettings(Context context) {
        Intent wifiItent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        wifiItent.setAction(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(wifiItent);
    }

    public static void openFilePathForResult(Activity context, String path, String fileProviderAuthority, int requestCode){
        // Only wraps the path in a File; the existence check happens in openFileForResult.
        openFileForResult(context, new File(path), fileProviderAuthority, requestCode);
    }

    public static void openWebPageForResult(Activity context, String webPageUrl, int requestCode){
        // isBlank rejects null and any url containing whitespace, so such a url is dropped
        // silently.
        if(isBlank(webPageUrl)){
            return;
        }
        context.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(webPageUrl)), requestCode);
    }

    public static void openFile(Context context, File file, String fileProviderAuthority){
        if (!FileUtils.isExistingFile(file)){
            return;
        }
        // Same existence check and intent as openFileForResult, started without waiting for a
        // result.
        context.startActivity(IntentUtils.getInstallApkIntentWithAuthority(context, file, fileProviderAuthority));
    }

    public static void openWebPage(Context context, String webPageUrl){
        if(isBlank(webPageUrl)){
            return;
        }
        // NEW_TASK lets this run from a non-Activity context, unlike openWebPageForResult.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webPageUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openFilePath(Context context, String path, String fileProviderAuthority){
        openFile(context, new File(path), fileProviderAuthority);
    }

    public static boolean uninstallApp(Context context, boolean keepData){
        String packageName = context.getPackageName();
        if(isBlank(packageName)){
            return false;
        }
        // The command always targets this app's own package. With keepData true and package com.a
        // it ends in "pm uninstall -k com.a", where -k keeps the data and cache directories.
        // LD_LIBRARY_PATH is set on the command line for the pm process.
        String command = "LD_LIBRARY_PATH=/vendor/lib:/system/lib pm uninstall "
                + (keepData ? "-k " : "") + packageName;
        // The second argument is true exactly when this app lacks FLAG_SYSTEM. Success is read
        // case-insensitively from the output, so "Success" counts, and a null output counts as
        // failure.
        ShellUtils.CommandResult result = ShellUtils.runCommandWithEnv(command, !isSystemApp(context), true);
        return result.output != null
                && result.output.toLowerCase().contains("success");
    }

    public static boolean installApk(Context context, String filePath){
        if(!FileUtils.isExistingFile(new File(filePath))){
            return false;
        }
        // quote the path so it is passed to the shell as a single literal argument
        String command = "LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install "
                + "'" + filePath.replace("'", "'\\''") + "'";
        // A path a'b.apk becomes 'a'\''b.apk': the quote closes, an escaped quote is added, and
        // quoting reopens. The result is judged as in uninstallApp, by a case-insensitive
        // "success" in the output.
        ShellUtils.CommandResult result = ShellUtils.runCommandWithEnv(command, !isSystemApp(context), true);
        return result.output != null
                && result.output.toLowerCase().contains("success");
    }

    public static boolean isActivityOnTop(Context context, String className){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 100 tasks are scanned. A task matches when either its top or its base activity has
        // this class name, so the activity need not be in the front task.
        List<ActivityManager.RunningTaskInfo> lists = am.getRunningTasks(100);
        if (lists != null){
            for (ActivityManager.RunningTaskInfo runningTaskInfo : lists) {
                if (className.equals(runningTaskInfo.topActivity.getClassName()) || className.equals(runningTaskInfo.baseActivity.getClassName())){
                    String tag = runningTaskInfo.topActivity.getClassName() + "-----" + runningTaskInfo.baseActivity.getClassName();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isNotificationListenerEnabled(Context context){
        // Instance method: true when this package is among those granted notification-listener
        // access.
        java.util.Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames.contains(context.getPackageName())){
            return true;
        }
        return false;
    }

    public void openNotificationListenerSettings(Context context) {
        try {
            Intent intent;
            // From LOLLIPOP_MR1 the public constant is used; earlier levels pass the same action
            // as a literal string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            } else {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // If the first start throws, an explicit Settings activity is tried with a
                // fragment extra and NEW_TASK. A failure there is printed and dropped.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn;
                cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
