/*
 * Holds the Context passed in at construction; create, locked on the class, returns a new instance
 * on every call.
 */
package app.location;

import android.content.Context;

public class LocationNotifier {

    public Context context;

    public LocationNotifier(Context context) {
        this.context = context;
    }

    public static synchronized LocationNotifier create(Context context) {
        return new LocationNotifier(context);
    }
    public void log(String log) {
    }
}
