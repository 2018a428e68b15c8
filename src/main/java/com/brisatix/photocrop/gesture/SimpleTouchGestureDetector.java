/*
 * Classifies a single-finger touch sequence into down, draw-start, move and end callbacks for a
 * listener. onTouchEvent keeps a copy of the down event, the last position and a drawing flag
 * across calls, so it must receive every event of a gesture in order. A move only counts as
 * drawing once it passes the touch slop measured from the down point. Multi-finger moves are
 * ignored rather than drawn.
 */
package com.brisatix.photocrop.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns touch events into drawing callbacks: onDown on the first finger, onDrawStart once the finger has
 * moved past the touch slop, then onScroll for each move (onDrawMove when onScroll does not handle it).
 */
public class SimpleTouchGestureDetector {

    public interface OnTouchGestureListener {
        boolean onDown(MotionEvent e);

        void onDrawStart(MotionEvent e);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onDrawMove(MotionEvent e);

        default void onDrawEnd(MotionEvent e) {
        }
    }

    /**
     * Receives the callbacks; its onDown result becomes the return value for the down event.
     */
    private final OnTouchGestureListener listener;
    private final int touchSlop;
    private boolean flingEnabled = true;
    private boolean longPressEnabled = true;
    /**
     * A copy of the gesture's first event; it is replaced on the next down and passed as the start
     * event to onDrawStart and onScroll.
     */
    private MotionEvent downEvent;
    private float lastX;
    private float lastY;
    private boolean drawing;

    public SimpleTouchGestureDetector(Context context, OnTouchGestureListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingEnabled(boolean enabled) {
        this.flingEnabled = enabled;
    }

    public void setLongPressEnabled(boolean enabled) {
        this.longPressEnabled = enabled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (downEvent != null) {
                    downEvent.recycle();
                }
                // A copy is kept because the system may reuse the incoming event object once this
                // call returns.
                downEvent = MotionEvent.obtain(event);
                lastX = event.getX();
                lastY = event.getY();
                drawing = false;
                return listener.onDown(event);
            case MotionEvent.ACTION_MOVE:
                // A move with more than one finger leaves lastX and lastY untouched, so the next
                // single-finger move reports the whole jump since the last handled position.
                if (downEvent == null || event.getPointerCount() > 1) {
                    return false;
                }
                if (!drawing) {
                    float dx = event.getX() - downEvent.getX();
                    float dy = event.getY() - downEvent.getY();
                    // Squared distances avoid a square root. With a slop of 8, a move of 5 by 5
                    // gives 50, below 64, so it stays pending and no drawing starts.
                    if (dx * dx + dy * dy < touchSlop * touchSlop) {
                        return true;
                    }
                    drawing = true;
                    listener.onDrawStart(downEvent);
                }
                // Distance runs from the previous position to the current one, so moving left from
                // x 100 to 92 gives distanceX 8.
                float distanceX = lastX - event.getX();
                float distanceY = lastY - event.getY();
                lastX = event.getX();
                lastY = event.getY();
                if (!listener.onScroll(downEvent, event, distanceX, distanceY)) {
                    listener.onDrawMove(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never passed the slop ends without onDrawEnd.
                if (drawing) {
                    listener.onDrawEnd(event);
                }
                drawing = false;
                return true;
            default:
                return false;
        }
    }
}
