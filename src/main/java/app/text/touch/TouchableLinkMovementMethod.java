/*
 * Sends each touch first to a shared SpanTouchHandler and, when that handler declines, to the
 * framework's Touch scroll handling. LinkMovementMethod's own onTouchEvent is skipped.
 */
package app.text.touch;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class TouchableLinkMovementMethod extends LinkMovementMethod {

    /**
     * Static, so its pressed-span state is shared by every TextView using this method.
     */
    public static SpanTouchHandler touchHelper = new SpanTouchHandler();
    public static TouchableLinkMovementMethod instance;

    /**
     * Created lazily, without locking.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new TouchableLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        return touchHelper.handleTouchEvent(widget, buffer, event)
                || Touch.onTouchEvent(widget, buffer, event);
    }
}
