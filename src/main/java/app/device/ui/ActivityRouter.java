package app.device.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.brisatix.util.app.BaseApplication;

/**
 * Opens pages by class, using the activity stack: back to an open page (closing those above it)
 * or a new one, and several pages at once as a back stack.
 */
public final class ActivityRouter {

    private ActivityRouter() {
    }

    public static boolean isActivityOpen(Class<? extends Activity> cls) {
        return ActivityStack.getInstance().isActivityExist(cls);
    }

    /**
     * Opens cls from the top page (or the application).
     *
     * @param clearTop when cls is already open, go back to that instance and close the pages
     *                 above it instead of opening another one
     */
    public static void navigate(Class<? extends Activity> cls, boolean clearTop) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        Context context = top != null ? top : BaseApplication.getInstance();
        Intent intent = new Intent(context, cls);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Goes back to cls; when finishOthers, the pages below it are closed too, leaving it alone on
     * the stack.
     */
    public static void startActivityWithClear(Class<? extends Activity> cls, boolean finishOthers) {
        navigate(cls, true);
        if (finishOthers) {
            ActivityStack.getInstance().finishActivitiesBelow(cls);
        }
    }

    /** Starts intents as one back stack (the last one on top). */
    public static void startActivities(Context context, Intent[] intents, Bundle options) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        ContextCompat.startActivities(context, intents, options);
    }
}
