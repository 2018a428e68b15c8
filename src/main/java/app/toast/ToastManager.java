/*
 * Shows centred toasts from any thread through one shared instance whose view is built on the main
 * thread. The constructor queues view setup on a main-looper handler and emits true on
 * readySubject when done. showMessage queues on the same handler, so setup queued earlier runs
 * first, while showResource waits on readySubject. An identical message repeated within 2000 ms is
 * not shown again.
 */
package app.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.brisatix.rennevel.R;
import com.brisatix.util.app.BaseApplication;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.observers.ResourceObserver;

public class ToastManager {

    public TextView messageView;
    public Toast toast;
    public int duration = Toast.LENGTH_SHORT;

    public static Handler handler;
    public static volatile ToastManager instance;

    public static BehaviorSubject<Boolean> readySubject;

    public String lastMessage;
    public long lastShownTime;


    /**
     * Builds the instance on first call; after reset the next call builds a new view.
     */
    public static ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    /**
     * Emits false so a later showResource waits for the new instance's true instead of acting on
     * the old value.
     */
    public static void reset() {
        instance = null;
        readySubject.onNext(false);
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }


    static {
        handler = new Handler(Looper.getMainLooper());
        readySubject = BehaviorSubject.create();
    }

    public ToastManager() {
        // If inflation or toast creation throws, the exception is swallowed, true is never
        // emitted, and messageView and toast stay null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    View inflate = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.layout_toast, null);
                    messageView = (TextView) inflate.findViewById(com.brisatix.R.id.content);
                    toast = new Toast(BaseApplication.getInstance());
                    toast.setDuration(duration);
                    toast.setView(inflate);
                    readySubject.onNext(true);
                } catch (Exception ignore) {}
            }
        });
    }

    public void showResource(@StringRes final int resId) {
        // BehaviorSubject replays its latest value, so if setup already finished the message shows
        // at once. Otherwise the observer waits for true, then disposes itself so it fires only
        // once.
        readySubject.subscribe(new ResourceObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    show(BaseApplication.getInstance().getString(resId));
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void show(final String message) {
        showMessage(message);
    }

    private void showMessage(final String message) {
        if (TextUtils.isEmpty(message)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The text is updated even when the check below suppresses showing.
                    messageView.setText(message);
                    long now = System.currentTimeMillis();
                    // For example, "A" at 0 ms shows, "A" again at 1500 ms is skipped, and "A" at
                    // 2500 ms shows. A different message always shows and becomes lastMessage.
                    if (message.equals(lastMessage)) {
                        if (now - lastShownTime > 2000) {
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            lastShownTime = now;
                        }
                    } else {
                        lastMessage = message;
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        lastShownTime = now;
                    }
                } catch (Exception ignore) {}
            }
        });
    }

}
