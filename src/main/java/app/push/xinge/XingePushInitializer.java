/*
 * Creates a lifecycle listener for a push SDK only in the app's main process. create checks
 * isMainProcess, runs initXinge while swallowing any exception, and returns a new initializer, or
 * null in any other process. isMainProcess matches this process's pid against the running process
 * list and requires the process name to equal the package name exactly. When onResume is called,
 * the instance registers itself with LifecycleRegistry2.
 */
package app.push.xinge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import timber.log.Timber;

import java.util.List;

import o.e0.u.b.config.LifecycleListener;
import o.e0.u.b.config.LifecycleRegistry2;

public class XingePushInitializer implements LifecycleListener {
    public static final String TAG = "a";

    public Context context;

    public XingePushInitializer(Context context) {
        this.context = context;
    }

    /**
     * Callers must handle a null result, which any secondary process such as package:remote
     * receives.
     */
    public static LifecycleListener create(Context context) {
        if (isMainProcess(context)) {
            try {
                initXinge(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Timber.tag(TAG).d("initializing Xinge SDK within ExamplePushSDK...");
            return new XingePushInitializer(context);
        } else {
            return null;
        }
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> info = manager.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        // A null or empty process list makes this return false, so create then yields null even in
        // the main process.
        if (info != null && !info.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo ai : info) {
                if (ai.pid == myPid && mainProcessName.equals(ai.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void initXinge(Context context) throws PackageManager.NameNotFoundException {
    }

    @Override
    public void onResume() {
        // The listener registers itself here rather than in create or the constructor, so each
        // onResume call repeats the registration.
        LifecycleRegistry2.register(this);
    }

    @Override
    public void stop() {
    }
}
