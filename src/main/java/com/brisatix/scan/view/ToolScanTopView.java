package com.brisatix.scan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.scan.ServiceAdapter;

/**
 * The layer over the camera preview of the scan page: dims everything but the square scan
 * window, shows a hint below it, offers the torch when the picture is dark and reports camera
 * errors. It also maps the scan window to camera preview coordinates for the scan service.
 */
public class ToolScanTopView extends FrameLayout {

    /** What the scan page does for the top view. */
    public interface TopViewCallback {
        void onTouchFocus();

        void onStopPreview(boolean isFinished);

        /** @return whether the torch is on afterwards */
        boolean toggleTorch();

        void onResultReceived();

        void onCameraAvailableChanged(boolean cameraAvailable);

        void startPreview();
    }

    /** Average grey below which the picture counts as dark. */
    private static final int DARK_GRAY = 50;
    /** Share of the picture below which a code counts as small. */
    private static final float SMALL_CODE = 0.05f;
    /** Share of the view width the scan window takes. */
    private static final float WINDOW_RATIO = 0.7f;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF window = new RectF();
    private final TextView hintView;
    private final TextView torchView;
    private TopViewCallback callback;
    private Activity activity;
    private ServiceAdapter serviceAdapter;
    private boolean previewShown;
    private boolean torchOn;
    private boolean zoomed;

    public ToolScanTopView(Context context) {
        this(context, null);
    }

    public ToolScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);

        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText("将二维码/条码放入框内，即可自动扫描");
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        torchView = new TextView(context);
        torchView.setTextColor(Color.WHITE);
        torchView.setGravity(Gravity.CENTER);
        torchView.setText("轻触照亮");
        torchView.setVisibility(GONE);
        torchView.setOnClickListener(v -> {
            if (callback != null) {
                torchOn = callback.toggleTorch();
                torchView.setText(torchOn ? "轻触关闭" : "轻触照亮");
            }
        });
        addView(torchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (callback != null) {
                callback.onTouchFocus();
            }
        });
    }

    public void attach(Activity activity, ServiceAdapter serviceAdapter) {
        this.activity = activity;
        this.serviceAdapter = serviceAdapter;
    }

    public void setTopViewCallback(TopViewCallback callback) {
        this.callback = callback;
    }

    public void onDestroy() {
        callback = null;
        activity = null;
        serviceAdapter = null;
    }

    /** The first preview frame has been shown. */
    public void onPreviewFrameShow() {
        if (!previewShown) {
            previewShown = true;
            post(() -> {
                hintView.setVisibility(VISIBLE);
                invalidate();
            });
        }
    }

    public void onCameraError() {
        post(() -> {
            hintView.setText("无法打开相机，请检查相机权限");
            hintView.setVisibility(VISIBLE);
        });
        if (callback != null) {
            callback.onCameraAvailableChanged(false);
        }
    }

    /** Average grey of the picture: offers the torch while it is dark (or while the torch is on). */
    public void onGetAvgGray(int avgGray) {
        final boolean show = torchOn || avgGray < DARK_GRAY;
        post(() -> torchView.setVisibility(show ? VISIBLE : GONE));
    }

    /** Share of the picture the code takes: a small, far away code is zoomed in on once. */
    public void onGetMaProportion(float proportion) {
        if (!zoomed && proportion > 0 && proportion < SMALL_CODE && serviceAdapter != null) {
            zoomed = true;
            serviceAdapter.zoomTo(0.25f);
        }
    }

    /** Width of the scan window in pixels of this view; 0 before layout. */
    public float getCropWidth() {
        return window.width();
    }

    /**
     * The scan window in camera preview coordinates. The preview (landscape) is shown rotated by
     * 90 degrees over a view of viewWidth x viewHeight.
     */
    public Rect getScanRect(Camera camera, int viewWidth, int viewHeight) {
        if (camera == null || viewWidth <= 0 || viewHeight <= 0 || window.isEmpty()) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Portrait view: view x runs along the preview's height, view y along its width.
        float scaleX = size.height / (float) viewWidth;
        float scaleY = size.width / (float) viewHeight;
        int left = Math.round(window.top * scaleY);
        int top = Math.round(window.left * scaleX);
        int right = Math.round(window.bottom * scaleY);
        int bottom = Math.round(window.right * scaleX);
        Rect rect = new Rect(left, top, right, bottom);
        rect.intersect(0, 0, size.width, size.height);
        return rect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        float side = width * WINDOW_RATIO;
        float windowLeft = (width - side) / 2f;
        float windowTop = (height - side) / 2f;
        window.set(windowLeft, windowTop, windowLeft + side, windowTop + side);
        int hintTop = Math.round(window.bottom) + hintView.getMeasuredHeight();
        hintView.layout(0, hintTop, width, hintTop + hintView.getMeasuredHeight());
        int torchTop = Math.round(window.bottom) - torchView.getMeasuredHeight() * 2;
        torchView.layout(0, torchTop, width, torchTop + torchView.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, window.top, maskPaint);
        canvas.drawRect(0, window.bottom, width, height, maskPaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, maskPaint);
        canvas.drawRect(window.right, window.top, width, window.bottom, maskPaint);
        canvas.drawRect(window, framePaint);
    }
}
