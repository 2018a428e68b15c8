/*
 * Resizes and positions an activity window shown as a dialog, taking sizes and offsets in dp and
 * converting them to pixels.
 */
package app.ui2;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.callenex.onelogin.sdk.ui.LoginPageConfig;

/**
 * 对话框样式修改
 */
public class DialogLayoutHelper {

    public static void applyDialogLayout(Activity activity, int width, int height, int x, int y, boolean bottom) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // A zero or negative width, height or x leaves the window's existing value in place.
        if (width > 0) {
            params.width = DensityUtil.dpToPx(width, activity);
        }
        if (height > 0) {
            params.height = DensityUtil.dpToPx(height, activity);
        }
        if (x > 0) {
            params.x = DensityUtil.dpToPx(x, activity);
        }
        // Bottom placement sets the gravity and ignores y; otherwise y is converted even when it
        // is zero or negative.
        if (bottom) {
            params.gravity = Gravity.BOTTOM;
        } else {
            params.y = DensityUtil.dpToPx(y, activity);
        }
        win.setAttributes(params);
    }

    public static void applyDialogConfig(Activity activity, LoginPageConfig config) {
        try {
            if (config.isDialogTheme()) {
                applyDialogLayout(activity, config.getDialogWidth(), config.getDialogHeight(), config.getDialogX(), config.getDialogY(), config.isDialogBottom());
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


}
