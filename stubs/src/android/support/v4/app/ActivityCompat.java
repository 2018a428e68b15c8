// Stand-in for the support library's android.support.v4.app.ActivityCompat (com.android.support:support-compat,
// replaced by androidx and not on the class path). ARouter's runtime (arouter-api 1.5.2, built against the support
// library; Gradle's Jetifier would rewrite it) starts every page through these two methods: they pass on to androidx.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    protected ActivityCompat() {
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
