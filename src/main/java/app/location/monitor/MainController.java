package app.location.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;

/**
 * The location module's main controller, on whose behalf SyncThread runs the offline-data sync.
 * Its handler takes message 21, a located BDLocation, to ListenerHub's listeners on the main thread.
 */
public class MainController {

    private static MainController instance;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                ListenerHub.getInstance().dispatchLocation((BDLocation) msg.obj);
            }
        }
    };

    public static synchronized MainController getInstance() {
        if (instance == null) {
            instance = new MainController();
        }
        return instance;
    }
}
