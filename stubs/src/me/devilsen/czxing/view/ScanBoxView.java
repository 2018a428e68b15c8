// Stand-in for CZXing (io.github.devilsen:czxing, not served; its decoder is native C++ ZXing). There is no
// decoder here: BarcodeReader finds no code unless one is set (setNextResult), and ScanView delivers the codes
// a test hands it (deliverResult).
package me.devilsen.czxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The scan frame drawn over the preview: a dimmed mask around a centred square box with corners. */
public class ScanBoxView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maskColor = Color.parseColor("#33000000");
    private int cornerColor = Color.WHITE;
    private int borderColor = Color.WHITE;
    private int borderSize;
    private List<Integer> scanLineColors = new ArrayList<>();
    private int flashLightOnDrawable;
    private int flashLightOffDrawable;
    private String flashLightOnText;
    private String flashLightOffText;
    private String scanNoticeText;

    public ScanBoxView(Context context) {
        this(context, null);
    }

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskColor(int color) {
        maskColor = color;
        invalidate();
    }

    public void setCornerColor(int color) {
        cornerColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderSize(int size) {
        borderSize = size;
        invalidate();
    }

    /**
     * In this stub, the scan line colours, flash light drawables and texts set here and below are
     * only stored and never drawn by onDraw, unlike CZXing's ScanBoxView, which draws a scan line,
     * a flash light toggle and the notice text.
     */
    public void setScanLineColor(List<Integer> colors) {
        scanLineColors = colors == null ? new ArrayList<>() : new ArrayList<>(colors);
    }

    public void setFlashLightOnDrawable(int resId) {
        flashLightOnDrawable = resId;
    }

    public void setFlashLightOffDrawable(int resId) {
        flashLightOffDrawable = resId;
    }

    public void setFlashLightOnText(String text) {
        flashLightOnText = text;
    }

    public void setFlashLightOffText(String text) {
        flashLightOffText = text;
    }

    public void setScanNoticeText(String text) {
        scanNoticeText = text;
    }

    /** The box, centred; its side is borderSize (or 70% of the narrower side). */
    public Rect getBox() {
        int w = getWidth();
        int h = getHeight();
        int side = borderSize > 0 ? Math.min(borderSize, Math.min(w, h)) : (int) (Math.min(w, h) * 0.7f);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect box = getBox();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, getWidth(), box.top, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, paint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(borderColor);
        canvas.drawRect(box, paint);
        int c = Math.max(box.width() / 10, 1);
        paint.setStrokeWidth(6);
        paint.setColor(cornerColor);
        canvas.drawLine(box.left, box.top, box.left + c, box.top, paint);
        canvas.drawLine(box.left, box.top, box.left, box.top + c, paint);
        canvas.drawLine(box.right, box.top, box.right - c, box.top, paint);
        canvas.drawLine(box.right, box.top, box.right, box.top + c, paint);
        canvas.drawLine(box.left, box.bottom, box.left + c, box.bottom, paint);
        canvas.drawLine(box.left, box.bottom, box.left, box.bottom - c, paint);
        canvas.drawLine(box.right, box.bottom, box.right - c, box.bottom, paint);
        canvas.drawLine(box.right, box.bottom, box.right, box.bottom - c, paint);
    }
}
