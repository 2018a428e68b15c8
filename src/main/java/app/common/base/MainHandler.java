package app.common.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Lazily created handler bound to the main looper.
 */
public class MainHandler {
    public static Handler handler;

    /**
     * Created on first call; later calls return that same instance unless the field is reassigned.
     */
    public static Handler getHandler(){
        if (handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
