/*
 * A single instance, created when its holder class is first loaded, inflates the overlay view once
 * and reuses it for every showing. Each public method posts its work to a main-looper Handler, so
 * callers on any thread get their UI changes applied on the main thread in posting order. show
 * attaches the view as a full-screen, non-focusable portrait overlay whose window type comes from
 * applyWindowType, and dismiss detaches it. Both catch and print any exception from the
 * WindowManager instead of throwing it.
 */
package app.syvorio.floatwindow;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.config2.EnvConfig;
import app.debug.DebugSwitches;
import app.util.log.AppLog;

import com.weltanix.lakala.R;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.system.OSUtils;

/**
 * 语音诊断时显示的全屏悬浮窗，带loading动画和进度条
 */
public class SyvoRioFloatWindow {

    public WindowManager windowManager;
    public View floatView;
    /**
     * The application context is used, so the overlay is not tied to any activity.
     */
    public Context context = BaseApplication.getInstance();
    public Handler handler = new Handler(Looper.getMainLooper());
    public ProgressBar progressBar;

    public SyvoRioFloatWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatView = LayoutInflater.from(context).inflate(com.brisatix.rennevel.R.layout.view_accessibility, null);
        ImageView imageView = (ImageView) floatView.findViewById(R.id.iv_voice_diagnosis_loading);
        progressBar = (ProgressBar) floatView.findViewById(R.id.voice_diagnosis_progress);
        // Progress runs from 0 to 200, so callers of setProgress pass values on that scale, e.g.
        // 100 for halfway.
        progressBar.setMax(200);
        if (EnvConfig.isTestEnv) {
            // Only in the test environment with the debug switch on, the background becomes
            // half-transparent white so the screen behind stays visible.
            if (DebugSwitches.hasSyvoRioTranslucent()) {
                floatView.setBackgroundColor(Color.parseColor("#80FFFFFF"));
            }
        }
        // The loading animation starts once, at construction; show and dismiss neither restart nor
        // stop it.
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    public static SyvoRioFloatWindow getInstance() {
        return SyvoRioFloatWindowHolder.instance;
    }

    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (windowManager != null && floatView != null) {
                        // Removing a view that is not attached throws, and the catch absorbs it,
                        // so dismiss can be called more than once.
                        windowManager.removeViewImmediate(floatView);
                    }
                    AppLog.debug("悬浮窗已关闭");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setProgress(int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    // ProgressBar clamps the value to the range 0 to 200.
                    progressBar.setProgress(progress);
                }
            }
        });
    }

    public void setVisible(final boolean visible) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Changes visibility only; the window stays attached.
                floatView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reset so that each showing starts from an empty bar.
                    progressBar.setProgress(0);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    applyWindowType(lp);
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.format = PixelFormat.RGBA_8888;
                    // The window is not focusable, so key input keeps going to the window
                    // underneath.
                    lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    lp.gravity = Gravity.CENTER;
                    windowManager.addView(floatView, lp);
                    AppLog.debug("悬浮窗已显示，悬浮窗type：" + lp.type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static class SyvoRioFloatWindowHolder {
        /**
         * The JVM runs this initializer once, on the first getInstance call.
         */
        public static SyvoRioFloatWindow instance = new SyvoRioFloatWindow();
    }

    // 按系统版本和ROM选择悬浮窗类型
    private void applyWindowType(WindowManager.LayoutParams lp) {
        OSUtils.ROM_TYPE romType = OSUtils.getRomType();
        // From Android O onward, apps that show overlays must use TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // Before O, MIUI and API 25 get TYPE_SYSTEM_ALERT. API 23 and 24 get TYPE_SYSTEM_ALERT
            // only on ColorOS and TYPE_TOAST elsewhere, and older versions also get TYPE_TOAST.
            // For example, API 24 on a non-ColorOS ROM gets TYPE_TOAST.
            if (romType == OSUtils.ROM_TYPE.MIUI_ROM) {
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (romType == OSUtils.ROM_TYPE.COLOROS_ROM) {
                    lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    lp.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                lp.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
    }
}
