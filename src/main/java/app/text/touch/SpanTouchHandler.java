/*
 * Follows a press on a PressableSpan in a TextView through one touch gesture. ACTION_DOWN finds
 * the span under the finger, marks it pressed and selects its text. ACTION_MOVE drops the press
 * once the finger leaves that span, and ACTION_UP clicks it if it is still pressed. Every other
 * action clears the state. Between calls the pressed span is held only through the weak
 * pressedSpanRef, so one instance tracks one gesture at a time. A widget that implements
 * TouchSpanHitReceiver is told on each event whether a span is being hit.
 */
package app.text.touch;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class SpanTouchHandler {

    public WeakReference<PressableSpan> pressedSpanRef;

    /**
     * Moves the touch point into layout coordinates by subtracting padding and adding scroll. For
     * example, touch x 50 with left padding 16 and scrollX 0 gives layout x 34. It then finds the
     * character offset at that point and returns the first PressableSpan covering it.
     */
    public PressableSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        float xf = x;
        int off = -1;
        PressableSpan[] link = null;
        try {
            off = layout.getOffsetForHorizontal(line, xf);
            // getOffsetForHorizontal snaps to the nearest character even in blank space beyond the
            // line ends. Setting off to -1 stops taps outside the drawn text from selecting an
            // edge span.
            if (xf < layout.getLineLeft(line) || xf > layout.getLineRight(line)) {
                off = -1;
            }
            link = buffer.getSpans(off, off, PressableSpan.class);
        } catch (IndexOutOfBoundsException ex) {
        }
        // Where spans overlap, the first one returned by getSpans wins.
        return (link != null && link.length > 0) ? link[0] : null;
    }

    public boolean handleTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            PressableSpan currentPressedSpan = findTouchedSpan(widget, buffer, event);
            if (currentPressedSpan != null) {
                currentPressedSpan.setPressed(true);
                // Selecting the span's range gives the visible highlight; every later branch that
                // releases the press also removes this selection.
                Selection.setSelection(buffer,
                        buffer.getSpanStart(currentPressedSpan),
                        buffer.getSpanEnd(currentPressedSpan));
                pressedSpanRef = new WeakReference<>(currentPressedSpan);
            }
            if (widget instanceof TouchSpanHitReceiver) {
                ((TouchSpanHitReceiver) widget).setTouchSpanHit(currentPressedSpan != null);
            }
            // Only a hit on a span is consumed, which lets the movement method fall back to plain
            // Touch handling otherwise.
            return currentPressedSpan != null;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            PressableSpan currentSpan = findTouchedSpan(widget, buffer, event);
            PressableSpan pressedSpan = null;
            if (pressedSpanRef != null) {
                pressedSpan = pressedSpanRef.get();
            }

            // Spans are compared by identity. Sliding onto a different span releases the press and
            // does not press the new one, because pressing happens only on ACTION_DOWN.
            if (pressedSpan != null && pressedSpan != currentSpan) {
                pressedSpan.setPressed(false);
                pressedSpanRef = null;
                Selection.removeSelection(buffer);
                pressedSpan = null;
            }
            if (widget instanceof TouchSpanHitReceiver) {
                ((TouchSpanHitReceiver) widget).setTouchSpanHit(pressedSpan != null);
            }
            // A move is consumed only while the original span stays pressed.
            return pressedSpan != null;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {

            PressableSpan pressedSpan = null;
            if (pressedSpanRef != null) {
                pressedSpan = pressedSpanRef.get();
            }
            boolean handled = false;
            // If the reference was cleared by a move away or by garbage collection, the release is
            // not consumed and no click fires.
            if (pressedSpan != null) {
                handled = true;
                pressedSpan.setPressed(false);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pressedSpan.onClick(widget);
                }
            }
            // State is reset whether or not a click happened, so the next gesture starts clean.
            pressedSpanRef = null;
            Selection.removeSelection(buffer);
            if (widget instanceof TouchSpanHitReceiver) {
                ((TouchSpanHitReceiver) widget).setTouchSpanHit(handled);
            }
            return handled;
        }

        // Reached for ACTION_CANCEL and any other action: releases the press, clears the selection
        // and does not consume the event.
        PressableSpan cancelledSpan = null;
        if (pressedSpanRef != null) {
            cancelledSpan = pressedSpanRef.get();
        }

        if (cancelledSpan != null) {
            cancelledSpan.setPressed(false);
        }

        if (widget instanceof TouchSpanHitReceiver) {
            ((TouchSpanHitReceiver) widget).setTouchSpanHit(false);
        }
        pressedSpanRef = null;
        Selection.removeSelection(buffer);
        return false;
    }
}
