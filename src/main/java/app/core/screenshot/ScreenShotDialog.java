package app.core.screenshot;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Small floating prompt shown after the user took a screenshot; tapping it opens the screenshot
 * for editing and sharing. While its page is paused it stays up, so the auto close waits until the
 * page is back.
 */
public class ScreenShotDialog extends Dialog {

    public interface Callback {
        void onClick();
    }

    public Callback callback;
    /** The page the dialog floats over (also the dialog's owner activity). */
    public Activity ownerActivity;
    /** Set while the page under the dialog is paused; the timed close skips the dialog then. */
    public boolean paused = false;

    public ScreenShotDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        ownerActivity = activity;
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        TextView button = new TextView(getContext());
        int padding = (int) (12 * density);
        button.setPadding(padding, padding, padding, padding);
        button.setText("截屏分享");
        button.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        button.setBackground(background);
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick();
            }
        });
        setContentView(button);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** True while the dialog has to stay up (its page is paused). */
    public boolean isScreenShotShowing() {
        return isShowing() && paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPausedWhileShowing() {
        return paused;
    }

    public void setPausedWhileShowing(boolean paused) {
        this.paused = paused;
    }
}
