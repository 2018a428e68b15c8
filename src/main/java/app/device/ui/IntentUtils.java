/*
 * Builds ready-made Intents for common system actions: app settings, calls and dialing, camera
 * capture into a file, starting activities or components with extras, installing and uninstalling
 * packages, SMS, sharing, and the app market page. File-based intents use a plain file URI below
 * API 24 and a FileProvider content URI from then on, with a read grant. The share and
 * SMS-with-image helpers take their context from BaseApplication and use the authority formed by
 * the package name plus ".fileprovider". Most builders add FLAG_ACTIVITY_NEW_TASK so they can be
 * started from a non-activity context.
 */
package app.device.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.brisatix.util.app.BaseApplication;

import app.rom.RomUtils;
import app.files.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public final class IntentUtils {
    /**
     * Package that getMarketIntent pins the intent to for one ROM name.
     */
    public static String HUAWEI_MARKET_PACKAGE = "com.huawei.appmarket";

    public IntentUtils() {
        // Any call throws, so the class is used only through its static methods.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Intent getAppDetailsIntent(String packageName) {
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package: URI names which app's details screen opens.
        localIntent.setData(Uri.parse("package:" + packageName));
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return localIntent;
    }

    public static Intent getCallIntent(String phoneNumber) {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission; getDialIntent and
        // getViewDialIntent only open the dialer with the number.
        return new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getViewDialIntent(String phoneNumber) {
        return new Intent("android.intent.action.VIEW", Uri.parse("tel:" + phoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getCaptureImageIntentWithAuthority(Context context, File file, String authority) {
        if (file == null) {
            return null;
        }
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra("orientation", 0);
        Uri fileUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(file);
        } else {
            // setFlags replaces any flags set so far with just the read grant.
            captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // authority must match a FileProvider declared for this app, and the file must lie
            // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
            fileUri = FileProvider.getUriForFile(context, authority, file);
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        return captureIntent;
    }

    public static Intent getCaptureImageIntentForFile(Context context, String filePath) {
        // The default authority is the package name plus ".fileprovider", e.g.
        // "com.example.app.fileprovider".
        return getCaptureImageIntentForPath(context, filePath, context.getPackageName() + ".fileprovider");
    }

    public static Intent getCaptureImageIntentForPath(Context context, String targetFilePath, String authority) {
        return getCaptureImageIntentWithAuthority(context, new File(targetFilePath), authority);
    }

    public static Intent getCaptureImageIntentForUri(Uri fileUri) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static Intent getActivityIntent(Context context, Class<?> cls, Bundle extras) {
        // A null extras becomes an empty Bundle, so putExtras always gets a non-null argument.
        return new Intent(context, cls)
                .putExtras(extras != null ? extras : new Bundle())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getActivityIntentWithExtras(Context context, Class<?> cls, Map<String, Object> extras) {
        Intent intent = new Intent(context, cls);
        // Types are tested in order: Integer, Boolean, String, Float and Long use typed putExtra,
        // other Serializable values (e.g. a Double) go as Serializable, then Parcelable; any other
        // value, including null, is dropped.
        if ((extras != null) && (!extras.isEmpty())) {
            for (String key : extras.keySet()) {
                Object extra = extras.get(key);
                if ((extra instanceof Integer)) {
                    intent.putExtra(key, ((Integer) extra).intValue());
                } else if ((extra instanceof Boolean)) {
                    intent.putExtra(key, ((Boolean) extra).booleanValue());
                } else if ((extra instanceof String)) {
                    intent.putExtra(key, (String) extra);
                } else if ((extra instanceof Float)) {
                    intent.putExtra(key, ((Float) extra).floatValue());
                } else if ((extra instanceof Long)) {
                    intent.putExtra(key, ((Long) extra).longValue());
                } else if ((extra instanceof Serializable)) {
                    intent.putExtra(key, (Serializable) extra);
                } else if ((extra instanceof Parcelable)) {
                    intent.putExtra(key, (Parcelable) extra);
                }
            }
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getComponentIntent(String packageName, String className) {
        return getComponentIntentWithExtras(packageName, className, null);
    }

    public static Intent getComponentIntentWithExtras(String packageName, String className, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The explicit component picks the target; ACTION_VIEW is just the action it receives.
        intent.setComponent(new ComponentName(packageName, className));
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getComponentIntentWithMap(String packageName, String className, Map<String, Object> extras) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        // Same type order as getActivityIntentWithExtras: unsupported or null values are skipped.
        if ((extras != null) && (!extras.isEmpty())) {
            for (String paramName : extras.keySet()) {
                Object param = extras.get(paramName);
                if ((param instanceof Integer)) {
                    localIntent.putExtra(paramName, ((Integer) param).intValue());
                } else if ((param instanceof Boolean)) {
                    localIntent.putExtra(paramName, ((Boolean) param).booleanValue());
                } else if ((param instanceof String)) {
                    localIntent.putExtra(paramName, (String) param);
                } else if ((param instanceof Float)) {
                    localIntent.putExtra(paramName, ((Float) param).floatValue());
                } else if ((param instanceof Long)) {
                    localIntent.putExtra(paramName, ((Long) param).longValue());
                } else if ((param instanceof Serializable)) {
                    localIntent.putExtra(paramName, (Serializable) param);
                } else if ((param instanceof Parcelable)) {
                    localIntent.putExtra(paramName, (Parcelable) param);
                }
            }
        }
        localIntent.setComponent(new ComponentName(packageName, className));
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return localIntent;
    }

    public static Intent getDialIntent(String phoneNumber) {
        return new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getInstallApkIntentWithAuthority(Context context, File apkFile, String authority) {
        if (apkFile == null) {
            return null;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        // Same URI choice as the capture intent: a plain file URI below API 24, a content URI with
        // a read grant above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            apkUri = Uri.fromFile(apkFile);
        } else {
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(context, authority, apkFile);
        }
        // The APK MIME type routes the intent to the package installer.
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        return installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getInstallApkIntent(Context context, String apkFilePath, String authority) {
        return getInstallApkIntentWithAuthority(context, new File(apkFilePath), authority);
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity, and no NEW_TASK flag
        // is added here.
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static Intent getSmsWithImageIntent(String phoneNumber, String message, String imagePath) {
        // SENDTO with a MIME type matches no messaging app's smsto: filter, so the image goes with
        // SEND and the number as the "address" extra.
        Intent smsIntent = new Intent("android.intent.action.SEND");
        smsIntent.setType("image/jpeg");
        smsIntent.putExtra("address", phoneNumber);
        smsIntent.putExtra("sms_body", message);
        Context context = BaseApplication.getInstance();
        // Uses the app's own ".fileprovider" authority, so imagePath must lie under a path that
        // provider shares.
        smsIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imagePath)));
        return smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getSmsIntent(String phoneNumber, String message) {
        Uri phoneUri = Uri.parse("smsto:" + phoneNumber);
        // The smsto: URI carries the number, and the body goes in the sms_body extra.
        Intent smsIntent = new Intent("android.intent.action.SENDTO", phoneUri);
        smsIntent.putExtra("sms_body", message);
        return smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getShareImageIntent(String subject, Uri imageUri) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.TEXT", subject);
        shareIntent.putExtra("android.intent.extra.STREAM", imageUri);
        shareIntent.setType("image/*");
        // setFlags replaces any flags rather than adding to them.
        return shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getShareImageIntentForFile(String subject, File imageFile) {
        // Returns null when FileUtils.isExistingFile rejects the file.
        if (!FileUtils.isExistingFile(imageFile)) {
            return null;
        }
        // Shared through the app's file provider, as a file:// URI may not leave the app on API 24+.
        Context context = BaseApplication.getInstance();
        return getShareImageIntent(subject, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile));
    }

    public static Intent getShareImageIntentForPath(String subject, String imagePath) {
        return getShareImageIntentForFile(subject, new File(imagePath));
    }

    public static Intent getShareTextIntent(String text) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.TEXT", text);
        return shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getShutdownIntent() {
        return new Intent("android.intent.action.ACTION_SHUTDOWN").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getMarketIntent(Context context) {
        Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only one ROM name pins the intent to HUAWEI_MARKET_PACKAGE; any other leaves the choice
        // of market app to the system.
        switch (RomUtils.getRomName()) {
            case "Huawei":
                marketIntent.setPackage(HUAWEI_MARKET_PACKAGE);
                break;
            default:
                break;
        }
        return marketIntent;
    }

    public static Intent getUninstallIntent(String packageName) {
        Intent intent = new Intent("android.intent.action.DELETE");
        // The package: URI names the app to remove.
        intent.setData(Uri.parse("package:" + packageName));
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
