package com.brisatix.valnoro.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The shutter button. As a video button it records while held: pressing starts, releasing
 * finishes (or stops, when released before {@link #MIN_DURATION_MS}), and reaching the maximum
 * duration finishes on its own. A ring around the button shows the time recorded.
 */
public class BtnTakeVideo extends View {

    /** What the button asks the recorder to do. */
    public interface RecordListener {
        /** Recording reached its end: keep the clip. */
        void finish();

        void start();

        /**
         * Recording ended too early: the camera page stops the part, which is kept; the next
         * take is added to it, and the clip finished then holds both.
         */
        void stop();
    }

    public static final long MIN_DURATION_MS = 1000L;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint timelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private RecordListener recordListener;
    private long maxDuration = 30_000L;
    private long startTime;
    private boolean recording;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (elapsed() >= maxDuration) {
                endRecording(true);
                return;
            }
            invalidate();
            postDelayed(this, 50);
        }
    };

    public BtnTakeVideo(Context context) {
        this(context, null);
    }

    public BtnTakeVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        outerPaint.setColor(0x80FFFFFF);
        innerPaint.setColor(Color.WHITE);
        timelinePaint.setColor(Color.GREEN);
        timelinePaint.setStyle(Paint.Style.STROKE);
        timelinePaint.setStrokeWidth(4 * density);
        timelinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /** Longest recording in milliseconds. */
    public BtnTakeVideo setMaxDuration(int maxDuration) {
        this.maxDuration = Math.max(MIN_DURATION_MS, maxDuration);
        return this;
    }

    /** Colour of the inner button. */
    public BtnTakeVideo setButtonColor(int color) {
        innerPaint.setColor(color);
        invalidate();
        return this;
    }

    /** Colour of the ring that shows the recorded time. */
    public BtnTakeVideo setTimelineColor(int color) {
        timelinePaint.setColor(color);
        invalidate();
        return this;
    }

    public boolean isRecording() {
        return recording;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recordListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!recording) {
                    recording = true;
                    startTime = SystemClock.elapsedRealtime();
                    recordListener.start();
                    post(tick);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    endRecording(elapsed() >= MIN_DURATION_MS);
                }
                return true;
            default:
                return true;
        }
    }

    private long elapsed() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private void endRecording(boolean keep) {
        recording = false;
        removeCallbacks(tick);
        invalidate();
        if (recordListener != null) {
            if (keep) {
                recordListener.finish();
            } else {
                recordListener.stop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - timelinePaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, outerPaint);
        canvas.drawCircle(cx, cy, radius * (recording ? 0.5f : 0.75f), innerPaint);
        if (recording) {
            ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float sweep = 360f * Math.min(1f, elapsed() / (float) maxDuration);
            canvas.drawArc(ring, -90, sweep, false, timelinePaint);
        }
    }
}
