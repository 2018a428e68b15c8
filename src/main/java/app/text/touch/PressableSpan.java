/*
 * Span that SpanTouchHandler marks pressed and clicks on touch release.
 */
package app.text.touch;

import android.view.View;

public interface PressableSpan {

    void setPressed(boolean pressed);

    void onClick(View widget);
}
