package app.log.file;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.log.core.AppLogAgent;

/**
 * Uploads the collected logs periodically (over Wi-Fi only) once the log agent is initialised.
 */
public class LogScheduler {

    /** Time between two upload attempts. */
    public static final long INTERVAL_MS = 6 * 60 * 60 * 1000L;

    private static LogScheduler instance;

    private final Context context;
    private Handler handler;

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            AppLogAgent.upload(true, null);
            synchronized (LogScheduler.this) {
                if (handler != null && handler.getLooper() == Looper.myLooper()) {
                    handler.postDelayed(this, INTERVAL_MS);
                }
            }
        }
    };

    private LogScheduler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LogScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new LogScheduler(context);
        }
        return instance;
    }

    /** Starts the periodic upload; the first one runs after one interval. Calling it again does nothing. */
    public synchronized void start() {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("log-upload");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.postDelayed(uploadTask, INTERVAL_MS);
    }

    public synchronized void stop() {
        if (handler != null) {
            handler.removeCallbacks(uploadTask);
            handler.getLooper().quitSafely();
            handler = null;
        }
    }
}
