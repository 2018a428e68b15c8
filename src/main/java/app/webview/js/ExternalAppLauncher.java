/*
 * Starts an activity outside the WebView for a url the page hands over. openExternalApp rejects a
 * null context, a url with no scheme and javascript urls. It parses the url with intent-scheme
 * rules, strips any explicit component and selector, and asks for browsable activities in a new
 * task. It returns true only when startActivity throws nothing.
 */
package app.webview.js;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.net.URISyntaxException;

import app.webview.log.Logger2;

public class ExternalAppLauncher {
    private boolean canResolveIntent(Context context, String url) {
        if (context == null) {
            return false;
        } else {
            if (!TextUtils.isEmpty(url)) {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = null;

                try {
                    intent = Intent.parseUri(url, 1);
                } catch (URISyntaxException e) {
                    Logger2.logRawException(e, "h5 container parse event exception.");
                }

                if (intent != null) {
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                }

                return intent != null && packageManager.resolveActivity(intent, 65536) != null;
            } else {
                return false;
            }
        }
    }

    public static boolean openExternalApp(Context context, String uri) {
        if (context == null) {
            return false;
        }
        // uri must be non-null, since Uri.parse throws on null.
        String scheme = Uri.parse(uri).getScheme();
        if (TextUtils.isEmpty(scheme) || "javascript".equals(scheme)) {
            return false;
        }

        final Intent intent;
        try {
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Logger2.logRawException(e, "h5 container bad uri %s", uri);
            return false;
        }

        // With the component and selector cleared and BROWSABLE added, the url cannot name a
        // target directly; the system chooses among browsable activities. setFlags replaces any
        // flags parsed from the url, and NEW_TASK lets a non-Activity context start it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setSelector(null);
        }

        // One exact scheme and any scheme starting with the given prefix are pinned to this app's
        // own package, so only its activities receive them.
        if ("wosaishouqianba".equals(scheme) || scheme.startsWith("wsweex")) {
            intent.setPackage(context.getPackageName());
        }

        // A failed start, including no matching activity, is logged through the raw logger and
        // turned into false.
        try {
            context.startActivity(intent);
            Logger2.log("h5 container start ext app %s", scheme);

            return true;
        } catch (Exception e) {
            Logger2.logRawException(e, "h5 container start activity exception");

        }

        return false;
    }
}
