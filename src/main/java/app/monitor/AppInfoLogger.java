/*
 * AppLogger subclass that adds only a constant; constructing it starts a location request.
 */
package app.monitor;

import android.content.Context;

public class AppInfoLogger extends AppLogger {

    public static final String TAG2 = "a";

    public AppInfoLogger(Context applicationContext) {
        super(applicationContext);
    }
}
