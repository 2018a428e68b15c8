/*
 * Wraps one Toast and shows it centred, at most once per 2000 ms whatever its content.
 */
package app.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastWrapper {

    public Toast toast;

    /**
     * Starts at 0, so the first show always passes the time check.
     */
    public long lastShowTime;

    public int duration = Toast.LENGTH_SHORT;

    public ToastWrapper(Context context) {
        toast = new Toast(context);
        toast.setDuration(duration);
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public ToastWrapper setView(View view) {
        toast.setView(view);
        return this;
    }

    /**
     * Changes only the Toast; the duration field keeps its initial value.
     */
    public ToastWrapper setDuration(int duration) {
        toast.setDuration(duration);
        return this;
    }

    public void show() {
        long now = System.currentTimeMillis();
        // Calls within 2000 ms of the last shown one are dropped, not queued.
        if (now - lastShowTime > 2000) {
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            lastShowTime = now;
        }
    }

}
