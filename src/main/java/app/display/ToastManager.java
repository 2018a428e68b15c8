/*
 * Shows short messages through one reused Toast with a custom inflated layout, held by a lazily
 * created singleton. The constructor builds the toast on the main looper and then emits true on a
 * static BehaviorSubject. Every show call subscribes to that subject, so requests made before
 * setup finishes wait and later ones run at once, each posting its display back to the main
 * looper. Before use, the toast's internal handler is swapped by reflection for a SafeHandler that
 * catches exceptions during dispatch. Each display applies a one-shot duration override, then
 * drops a repeat of the same text within 2000 ms.
 */
package app.display;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.brisatix.util.R;
import com.brisatix.util.app.BaseApplication;

import java.lang.reflect.Field;

public class ToastManager {

    /**
     * Every toast build and show runs through this main-looper handler, so the view and the Toast
     * are only touched on the UI thread, whichever thread calls a show method.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static volatile ToastManager instance;

    /**
     * Resolved once in the static block. If the lookup fails these stay null, tnField.get then
     * throws inside hookToastHandler, and the toast is used without a SafeHandler.
     */
    private static Field tnField;

    private static Field handlerField;

    private Toast toast;

    private TextView messageView;

    /**
     * Shared by every instance. As a BehaviorSubject it replays its latest value to each new
     * subscriber, so a show request made after the toast is built fires at once, while one made
     * earlier waits for true.
     */
    private static io.reactivex.subjects.BehaviorSubject<Boolean> readySubject;

    /**
     * One-shot duration override: LENGTH_SHORT means no override. Any other value wins over isLong
     * on the next display and is then reset.
     */
    private int duration;

    /**
     * Time and text of the last toast actually shown, used to drop repeats.
     */
    private long lastShowTime;

    private String lastMessage;


    static {
        readySubject = io.reactivex.subjects.BehaviorSubject.create();
        try {
            tnField = Toast.class.getDeclaredField("mTN"); //$NON-NLS-1$
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler"); //$NON-NLS-1$
            handlerField.setAccessible(true);


        } catch (Exception ignored) {

        }
    }

    /**
     * Construction is posted to the main looper, so the toast exists only after that runnable
     * runs. True is emitted only if inflation and setup succeed; otherwise queued requests keep
     * waiting.
     */
    public ToastManager() {
        this.duration = Toast.LENGTH_SHORT;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LayoutInflater inflater = LayoutInflater.from(BaseApplication.getInstance());
                    View layout = inflater.inflate(R.layout.widget_toast, null);

                    messageView = (TextView) layout.findViewById(R.id.widget_toast_text);
                    messageView.setTextColor(Color.WHITE);

                    toast = new Toast(BaseApplication.getInstance());
                    // Hooked before the first show, so the wrapped handler is in place when the
                    // Toast's internal messages start arriving.
                    ToastManager.this.hookToastHandler(toast);
                    toast.setDuration(duration);
                    toast.setView(layout);

                    readySubject.onNext(true);
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * Created inside the main-thread runnable, so the no-arg Handler constructor binds it to the
     * main looper. dispatchMessage runs the normal dispatch (callback or handleMessage) and
     * catches and prints any exception instead of letting it reach the looper. handleMessage
     * forwards to the replaced handler, so the toast behaves as before.
     */
    public static class SafeHandler extends Handler{
        public Handler wrappedHandler;
        public SafeHandler(final Handler handler) {
            wrappedHandler = handler;
        }
        @Override
        public void dispatchMessage(final Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (final Exception e) {
                e.printStackTrace();

            }
        }
        @Override
        public void handleMessage(final Message msg) {
            wrappedHandler.handleMessage(msg);
        }
    }

    private void hookToastHandler(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(preHandler));

        } catch (Exception e) {
        }
    }



    /**
     * Drops the singleton and emits false. Waiting observers ignore false, and the next
     * getInstance builds a new toast whose setup emits true and releases them.
     */
    public static void reset() {
        instance = null;
        readySubject.onNext(false);
    }


    public static ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    private void displayMessage(final String message, final Boolean isLong) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    messageView.setText(message);
                    messageView.setBackgroundResource(R.drawable.toast_bg);
                    // Example: after showLongWithDuration(msg, LENGTH_LONG), duration is 1 rather
                    // than LENGTH_SHORT (0), so 1 is used regardless of isLong. With no override,
                    // isLong true gives LENGTH_LONG and false gives LENGTH_SHORT.
                    toast.setDuration(duration != Toast.LENGTH_SHORT ? duration : (isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
                    // Reset right away so the override applies to this one display only.
                    duration = Toast.LENGTH_SHORT;

                    long now = System.currentTimeMillis();
                    boolean show = false;
                    // The same text within 2000 ms of the last shown toast is skipped. If it was
                    // shown at t=1000, a repeat at t=2500 (gap 1500) is dropped and a repeat at
                    // t=3100 (gap 2100) shows. lastShowTime moves only on an actual show, so
                    // dropped repeats don't extend the window.
                    if (message.equals(lastMessage)) {
                        if (now - lastShowTime > 2000) {
                            show = true;
                        }
                    } else {
                        show = true;
                    }

                    if (show) {
                        lastMessage = message;
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        lastShowTime = now;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void showShortText(final String message) {
        this.showWhenReady(message, false);
    }

    public void showLongText(final String message) {
        this.showWhenReady(message, true);
    }


    /**
     * The override is written on the caller's thread and read later by the posted display
     * runnable.
     */
    public void showLongWithDuration(final String message, final int duration) {
        this.duration = duration;
        this.showLongText(message);
    }

    public void showLongResWithDuration(@StringRes final int messageId, final int duration) {
        this.duration = duration;
        this.showLongText(BaseApplication.getInstance().getString(messageId));
    }

    public void showLong(final String message) {
        this.showWhenReady(message, true);
    }

    public void showLongResAsync(@StringRes final int messageId) {
        this.showWhenReady(BaseApplication.getInstance().getString(messageId), true);
    }

    public void showLongRes(@StringRes final int messageId) {
        this.showLongText(BaseApplication.getInstance().getString(messageId));
    }

    public void showShortRes(@StringRes final int messageId) {
        this.showWhenReady(BaseApplication.getInstance().getString(messageId), false);
    }

    public void showShortResWithDuration(@StringRes final int messageId, final int duration){
        this.duration = duration;
        this.showWhenReady(BaseApplication.getInstance().getString(messageId), false);
    }

    public void cancel() {
        if (this.toast != null) {
            this.toast.cancel();
        }
    }

    /**
     * Each call adds its own observer. On the first true it displays the message and disposes
     * itself, so one request yields at most one display even if ready is emitted again.
     */
    private void showWhenReady(final String message, final Boolean isLong) {
        readySubject.subscribe(new io.reactivex.observers.ResourceObserver<Boolean>() {
            @Override
            public void onNext(Boolean t) {
                if (t) {
                    ToastManager.this.displayMessage(message, isLong);
                    this.dispose();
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
}
