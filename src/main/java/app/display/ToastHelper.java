/*
 * Shows toasts, centred by default, through one path, showToastTextGravity, which drops repeats of
 * the same text within 2.5 seconds. Three static fields hold the last toast, its text and the time
 * it was shown, and all callers share them. cancelToast cancels the last toast shown.
 */
package app.display;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {
    public static Toast lastToast;
    public static String lastMessage;
    public static long lastToastTime;

    public static void cancelToast() {
        if (lastToast != null) {
            lastToast.cancel();
        }
    }

    public static void showToastRes(final Context ctx, final int resId) {
        showToastResDuration(ctx, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastResDuration(final Context ctx, final int resId, final int duration) {
        showToastTextDuration(ctx, ctx.getString(resId), duration);
    }

    public static void showToastText(final Context context, final String message) {
        showToastTextDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastTextDuration(final Context context, final String message, final int duration) {
        showToastTextGravity(context, message, duration, Gravity.CENTER);
    }

    public static void showToastTextGravity(final Context context, final String message, final int duration, final int gravity) {
        // Null context or message returns silently, with no shared state updated.
        if (context == null) {
            return;
        }
        if (message == null) {
            return;
        }
        // A different message always shows at once. The same text shows again only after more than
        // 2500 ms since the last shown toast, not the last request; e.g. requests at 0, 2000 and
        // 2600 ms show at 0 and 2600.
        if (!message.equals(lastMessage)) {
            lastToast = Toast.makeText(context, message, duration);
            lastToast.setGravity(gravity, 0, 0);
            lastToast.show();
            lastToastTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastToastTime > 1000 * 2.5) {
                lastToast = Toast.makeText(context, message, duration);
                lastToast.setGravity(gravity, 0, 0);
                lastToast.show();
                lastToastTime = System.currentTimeMillis();
            }
        }
        // Recorded even when the toast was suppressed; lastToastTime is not touched in that case,
        // so the 2.5-second window still counts from the last shown toast.
        lastMessage = message;
    }
}
