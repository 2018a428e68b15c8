package app.location.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the session records (SessionTimer) that the locators submit once a request has ended.
 */
public class LocationManager2 {

    private static LocationManager2 instance;

    public final List<SessionTimer> sessions = new CopyOnWriteArrayList<>();

    public static synchronized LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    public void submit(SessionTimer timer) {
        sessions.add(timer);
    }
}
