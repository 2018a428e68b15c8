package app.module.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * The module bridge's worker thread: started on construction, with a handler whose messages go to
 * the given callback. {@link #wrap} guards posted work so one failing task cannot kill the thread.
 */
public class BridgeThread extends HandlerThread {

    private static final String TAG = "BridgeThread";

    private final Handler handler;

    public BridgeThread(String name, Handler.Callback callback) {
        super(name);
        start();
        handler = new Handler(getLooper(), callback);
    }

    public Handler getHandler() {
        return handler;
    }

    /** A runnable that logs and swallows what the given one throws; null stays null. */
    public static Runnable wrap(final Runnable runnable) {
        if (runnable == null) {
            return null;
        }
        return () -> {
            try {
                runnable.run();
            } catch (Throwable e) {
                Log.e(TAG, "task failed on " + Thread.currentThread().getName(), e);
            }
        };
    }
}
