/*
 * AppLogger subclass that adds only a constant; the APP tag and the environment topic apply.
 */
package app.monitor;

import android.content.Context;

public class ExceptionLogger extends AppLogger {

    public static final String TAG3 = "e";

    public ExceptionLogger(Context applicationContext) {
        super(applicationContext);
    }
}
