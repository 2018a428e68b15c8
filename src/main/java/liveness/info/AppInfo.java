/*
 * Builds the app section of the liveness report as JSON text from the running application's
 * context. When BaseApplication has no instance, the package name falls back to PackageNameHolder,
 * or to an empty string, and both version fields are left out.
 */
package liveness.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import com.brisatix.util.app.BaseApplication;

import app.util.base.PackageNameHolder;

/**
 * The app part of the liveness report: package name, version and SDK version.
 */
public final class AppInfo {

    public static final String SDK_VERSION = "2.2.4";

    private AppInfo() {
    }

    /** JSON object text with package_name, version_name, version_code and sdk_version. */
    public static String getAppInfo() {
        JSONObject info = new JSONObject();
        Context context = BaseApplication.getInstance();
        try {
            String packageName = context != null ? context.getPackageName()
                    : (PackageNameHolder.hasPackageName() ? PackageNameHolder.getPackageName() : "");
            info.put("package_name", packageName);
            info.put("sdk_version", SDK_VERSION);
            if (context != null) {
                // Flag 0 asks only for the basic PackageInfo, which is enough for versionName and
                // versionCode.
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("version_name", pi.versionName);
                info.put("version_code", pi.versionCode);
            }
        } catch (JSONException | android.content.pm.PackageManager.NameNotFoundException ignored) {
        }
        // Exceptions are swallowed, so the caller still gets JSON text, though fields after the
        // failing step are missing.
        return info.toString();
    }
}
