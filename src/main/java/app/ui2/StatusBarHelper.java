/*
 * Applies full-screen mode, or a status bar colour and icon style, to one activity's window, on
 * API 21 and above only.
 */
package app.ui2;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {

    public Activity activity;
    /**
     * Holds a colour resource id passed to getColor, not a colour value. The one-argument
     * constructor leaves it 0, so it must be set before applyStatusBarStyle is called.
     */
    public int statusBarColor;
    public boolean lightStatusBar;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public StatusBarHelper(Activity activity, int statusBarColor, boolean lightStatusBar) {
        this.activity = activity;
        this.statusBarColor = statusBarColor;
        this.lightStatusBar = lightStatusBar;

    }

    public void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    public void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Drawing system bar backgrounds must be enabled for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(statusBarColor));
            if (lightStatusBar){
                // setSystemUiVisibility replaces all flags: the light style gives dark icons, and
                // otherwise every flag is cleared.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
