package app.location.monitor;

import com.baidu.location.BDLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each location result of the module (a fix, or a failure code such as 63 or 167) to the
 * registered listeners.
 */
public class ListenerHub {

    private static ListenerHub instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ListenerHub getInstance() {
        if (instance == null) {
            instance = new ListenerHub();
        }
        return instance;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void dispatchLocation(BDLocation location) {
        for (Listener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    public interface Listener {
        void onReceiveLocation(BDLocation location);
    }
}
