/*
 * Image editor view: a DoodleView shows the bitmap and keeps strokes, and a CropOverlay child on
 * top draws and drags the crop window. setImageUriAsync decodes on a worker thread with a
 * power-of-two sample size that keeps the longest side at or below 2048, then posts back to the
 * main thread, dropping results for a uri that is no longer current. Each shown bitmap resets the
 * crop window, and updateMatrix fits it centred inside a margin and gives the DoodleView the
 * bitmap-to-view matrix and its inverse. rotate and cropAndSave first merge the strokes into the
 * pixels; cropAndSave crops, masks and resizes on the main thread, writes the file on a worker
 * thread and reports back on the main thread.
 */
package com.brisatix.photocrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brisatix.photocrop.view.DoodleView;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image editor's view: the image (a {@link DoodleView}, which also holds the hand-writing and mosaic
 * strokes) under a crop window. Strokes and the crop window are kept in bitmap coordinates; crop rects
 * reported to callers are in loaded-image coordinates (bitmap pixels times the decode sample size).
 */
public class EditImageView extends FrameLayout {

    /**
     * The overlay only handles touches in CROP; the mode is also passed to the DoodleView.
     */
    public enum EditMode { NONE, CROP, HAND_WRITE, MOSAIC }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum CropShape { RECTANGLE, OVAL }

    /**
     * resize acts on RESIZE_EXACT, RESIZE_FIT and RESIZE_INSIDE; NONE and SAMPLING return the
     * bitmap unchanged.
     */
    public enum RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(EditImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(EditImageView view, CropResult result);
    }

    public interface OnSetCropWindowChangeListener {
        void onCropWindowChanged();
    }

    /** Result of {@link #cropAndSave}: the written uri, or the error. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;
        /**
         * Decode sample size of the image the crop came from; 1 when no image was loaded.
         */
        private final int sampleSize;

        public CropResult(Uri uri, Exception error, int sampleSize) {
            this.uri = uri;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public int getSampleSize() {
            return sampleSize;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    /** Longest side of the decoded image; larger images are decoded with a sample size. */
    private static final int MAX_DECODE_SIZE = 2048;

    /**
     * Load and save results are posted here so listeners and view state are only touched on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DoodleView doodleView;
    private final CropOverlay overlay;
    /**
     * imageMatrix maps bitmap pixels to view pixels and inverseMatrix maps back; updateMatrix
     * always sets both together.
     */
    private final Matrix imageMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    /**
     * The image's rectangle in view coordinates; crop-window drags are clamped to it.
     */
    private final RectF imageBounds = new RectF();
    /** Crop window in bitmap coordinates. */
    private final RectF cropBitmapRect = new RectF();
    /**
     * Gap kept free around the fitted image on every side.
     */
    private final int margin;

    private Uri imageUri;
    /**
     * The loaded, unrotated bitmap kept for reset; bitmap is the one shown, which may be rotated
     * and have strokes merged in.
     */
    private Bitmap originalBitmap;
    private Bitmap bitmap;
    private int rotatedDegrees;
    /**
     * Multiply bitmap coordinates by this to get coordinates in the source image.
     */
    private int loadedSampleSize = 1;
    private EditMode editMode = EditMode.NONE;
    private boolean showCropOverlay = true;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean showGrid = true;
    private int currentPaintColor = Color.WHITE;
    private int currentPaintWidth;

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private OnSetCropWindowChangeListener onCropWindowChangedListener;

    public EditImageView(Context context) {
        this(context, null);
    }

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.0 the margin is 32 px and the default stroke width 8 px.
        margin = (int) (16 * density);
        currentPaintWidth = (int) (4 * density);
        doodleView = new DoodleView(context);
        // MATRIX scale type makes the ImageView draw with the matrix set in updateMatrix.
        doodleView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(doodleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new CropOverlay(context);
        // Added after the DoodleView, so the overlay draws on top and gets touches first; when it
        // declines them the DoodleView receives them.
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    //region image loading
    public Uri getImageUri() {
        return imageUri;
    }

    /** Decodes the image off the main thread, then shows it and reports to the set-image listener. */
    public void setImageUriAsync(Uri uri) {
        // The uri is recorded before loading, so a pending load for an older uri, or any load
        // after a null uri, is discarded when it completes.
        imageUri = uri;
        if (uri == null) {
            return;
        }
        // The application context keeps the worker thread from holding the activity.
        final Context context = getContext().getApplicationContext();
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            int sample = 1;
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // This pass reads only the size; the stream is reopened below because decoding
                // consumed it.
                bounds.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                // Example: a 5000x3000 image gives 5000 > 2048 and 2500 > 2048, then stops at
                // sample 4, decoding about 1250x750.
                while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
                    sample *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in, null, options);
                }
                // decodeStream returns null for data it cannot decode rather than throwing.
                if (decoded == null) {
                    error = new IllegalStateException("Failed to decode image: " + uri);
                }
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final Exception failure = error;
            final int sampleSize = sample;
            mainHandler.post(() -> {
                // A newer setImageUriAsync since this load started means this result and its
                // listener call are both dropped.
                if (!uri.equals(imageUri)) {
                    return;
                }
                // On failure the previous bitmap stays shown while the listener still receives the
                // error.
                if (result != null) {
                    loadedSampleSize = sampleSize;
                    setBitmapInternal(result);
                }
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }, "EditImageView-load").start();
    }

    private void setBitmapInternal(Bitmap source) {
        originalBitmap = source;
        // A newly loaded image starts with no rotation.
        rotatedDegrees = 0;
        showBitmap(source);
    }

    private void showBitmap(Bitmap b) {
        bitmap = b;
        // The DoodleView's items are cleared before the new bitmap goes in, so nothing drawn over
        // the previous image carries over.
        doodleView.clearItem();
        doodleView.setBitmap(b);
        doodleView.setImageBitmap(b);
        // Every shown bitmap (after a load, rotate or reset) gets a crop window covering the whole
        // bitmap.
        cropBitmapRect.set(0, 0, b.getWidth(), b.getHeight());
        updateMatrix();
    }

    private void updateMatrix() {
        // Before the first layout there is no size; onSizeChanged calls this again once there is.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float availW = Math.max(1, getWidth() - 2 * margin);
        float availH = Math.max(1, getHeight() - 2 * margin);
        // Example: a 1080x1920 view with 32 px margins leaves 1016x1856; a 2000x1000 bitmap scales
        // by 0.508 to 1016x508 and is offset by 32 and 706 px.
        float scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        imageMatrix.invert(inverseMatrix);
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageBounds);
        // Copies are handed out so the DoodleView never holds the same Matrix object this view
        // keeps changing.
        doodleView.setImageMatrix(new Matrix(imageMatrix));
        doodleView.setZoom(scale);
        doodleView.setBitmapMatrix(new Matrix(imageMatrix));
        // The path matrix is the view-to-bitmap mapping, which turns touch points into bitmap
        // coordinates.
        doodleView.setPathMatrix(new Matrix(inverseMatrix));
        overlay.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }
    //endregion

    //region edit state
    public EditMode getEditMode() {
        return editMode;
    }

    public void setEditMode(EditMode editMode) {
        // null is stored as NONE.
        this.editMode = editMode == null ? EditMode.NONE : editMode;
        doodleView.setEditMode(this.editMode);
        // The paint settings are pushed again after each mode change.
        applyPaint();
    }

    public void setShowCropOverlay(boolean show) {
        showCropOverlay = show;
        overlay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        overlay.invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        overlay.invalidate();
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        overlay.invalidate();
    }

    public int getCurrentPaintColor() {
        return currentPaintColor;
    }

    public void setCurrentPaintColor(int color) {
        currentPaintColor = color;
        applyPaint();
    }

    public int getCurrentPaintWidth() {
        return currentPaintWidth;
    }

    public void setCurrentPaintWidth(int width) {
        currentPaintWidth = width;
        applyPaint();
    }

    private void applyPaint() {
        doodleView.setCurrentPaintColor(currentPaintColor);
        doodleView.setCurrentPaintWidth(currentPaintWidth);
    }

    /** Removes the last stroke. */
    public void undo() {
        doodleView.undo();
        // Lets the listener refresh anything that depends on hasValidCrop.
        notifyCropWindowChanged();
    }

    /** Back to the loaded image: no rotation, no strokes, whole-image crop window. */
    public void reset() {
        if (originalBitmap == null) {
            return;
        }
        rotatedDegrees = 0;
        // Showing the original again also clears the DoodleView's items and the crop window
        // through showBitmap.
        showBitmap(originalBitmap);
        notifyCropWindowChanged();
    }

    /** True when there is something to reset: a smaller crop window, a rotation or strokes. */
    public boolean hasValidCrop() {
        if (bitmap == null) {
            return false;
        }
        // A one-pixel tolerance: in a 1000 px wide bitmap a window 999.5 px wide still counts as
        // uncropped.
        boolean cropped = cropBitmapRect.width() < bitmap.getWidth() - 1 || cropBitmapRect.height() < bitmap.getHeight() - 1;
        return cropped || rotatedDegrees != 0 || doodleView.isHasDoodle();
    }
    //endregion

    //region rotation and crop rect
    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    public void setRotatedDegrees(int degrees) {
        if (degrees != rotatedDegrees) {
            // Rotates by the difference, so going from 90 to 270 calls rotate(180).
            rotate(degrees - rotatedDegrees);
        }
    }

    /** Rotates the image (with the strokes drawn so far merged into it); the crop window becomes the whole image. */
    public void rotate(int degrees) {
        // Any multiple of 360, including 0, changes nothing.
        if (bitmap == null || degrees % 360 == 0) {
            return;
        }
        // Strokes are merged into the pixels first, because showBitmap below clears the
        // DoodleView's items.
        Bitmap merged = renderWithDoodles();
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(merged, 0, 0, merged.getWidth(), merged.getHeight(), m, true);
        // Normalised to 0..359; for example 0 plus -90 gives (-90 + 360) % 360 = 270.
        rotatedDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360;
        // originalBitmap is left untouched, so reset returns to the unrotated image.
        showBitmap(rotated);
        notifyCropWindowChanged();
    }

    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        // Example: with sample size 4 a window left of 100.3 bitmap px reports as 401.
        return new Rect(Math.round(cropBitmapRect.left * loadedSampleSize), Math.round(cropBitmapRect.top * loadedSampleSize),
                Math.round(cropBitmapRect.right * loadedSampleSize), Math.round(cropBitmapRect.bottom * loadedSampleSize));
    }

    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) {
            return;
        }
        // Dividing by the sample size takes the rect into bitmap coordinates; intersect clips it
        // to the bitmap, and a rect entirely outside is ignored.
        RectF r = new RectF(rect.left / (float) loadedSampleSize, rect.top / (float) loadedSampleSize,
                rect.right / (float) loadedSampleSize, rect.bottom / (float) loadedSampleSize);
        if (r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            cropBitmapRect.set(r);
            overlay.invalidate();
            notifyCropWindowChanged();
        }
    }

    /** Corners of the crop window (left-top, right-top, right-bottom, left-bottom) in image coordinates. */
    public float[] getCropPoints() {
        Rect r = getCropRect();
        if (r == null) {
            // With no image the result is eight zeros rather than null.
            return new float[8];
        }
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    public Rect getWholeImageRect() {
        if (bitmap == null) {
            return null;
        }
        // The decoded size times the sample size, so it only approximates the source size when the
        // sample is above 1.
        return new Rect(0, 0, bitmap.getWidth() * loadedSampleSize, bitmap.getHeight() * loadedSampleSize);
    }
    //endregion

    //region cropping
    /** The shown bitmap with the strokes drawn into it. */
    private Bitmap renderWithDoodles() {
        if (!doodleView.isHasDoodle()) {
            // With no strokes the shown bitmap itself is returned, not a copy.
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Drawn with identity image and stroke matrices, the image and the strokes land in bitmap
        // coordinates; the view's matrices are put back afterwards.
        doodleView.setImageMatrix(new Matrix());
        doodleView.setBitmapMatrix(new Matrix());
        try {
            // Drawing the whole DoodleView renders the image and its strokes together.
            doodleView.draw(canvas);
        } finally {
            doodleView.setImageMatrix(new Matrix(imageMatrix));
            doodleView.setBitmapMatrix(new Matrix(imageMatrix));
        }
        return out;
    }

    /**
     * Crops the edited image to the crop window, resizes it as requested and writes it to the uri off the
     * main thread; the result goes to the crop-complete listener.
     */
    public void cropAndSave(Uri saveUri, Bitmap.CompressFormat format, int quality, int reqWidth, int reqHeight,
                            RequestSizeOptions options) {
        if (bitmap == null) {
            // Reported through the listener like any other failure, with sample size 1.
            deliverCropResult(new CropResult(null, new IllegalStateException("No image loaded"), 1));
            return;
        }
        Bitmap cropped;
        try {
            Bitmap full = renderWithDoodles();
            Rect r = new Rect();
            // The float window is rounded to whole pixels; if it falls outside the image or is
            // empty, the whole image is used.
            cropBitmapRect.round(r);
            if (!r.intersect(0, 0, full.getWidth(), full.getHeight()) || r.isEmpty()) {
                r.set(0, 0, full.getWidth(), full.getHeight());
            }
            // Cropping, masking and resizing all run on the calling thread; only compressing and
            // writing move to the worker.
            cropped = Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height());
            if (cropShape == CropShape.OVAL) {
                // ARGB_8888 gives the corners outside the oval transparent pixels.
                Bitmap oval = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(oval);
                Path clip = new Path();
                clip.addOval(new RectF(0, 0, oval.getWidth(), oval.getHeight()), Path.Direction.CW);
                c.clipPath(clip);
                c.drawBitmap(cropped, 0, 0, null);
                cropped = oval;
            }
            // Resizing comes after the oval mask, so the mask is scaled with the image.
            cropped = resize(cropped, reqWidth, reqHeight, options);
        } catch (Exception e) {
            deliverCropResult(new CropResult(null, e, loadedSampleSize));
            return;
        }
        final Bitmap toSave = cropped;
        final Context context = getContext().getApplicationContext();
        new Thread(() -> {
            Exception error = null;
            try (OutputStream out = context.getContentResolver().openOutputStream(saveUri)) {
                // A null format falls back to JPEG; a null stream or a false return from compress
                // both become an error.
                if (out == null || !toSave.compress(format == null ? Bitmap.CompressFormat.JPEG : format, quality, out)) {
                    error = new IllegalStateException("Failed to write " + saveUri);
                }
            } catch (Exception e) {
                error = e;
            }
            final Exception failure = error;
            // The listener is called on the main thread; the uri is reported only when the write
            // succeeded.
            mainHandler.post(() -> deliverCropResult(new CropResult(failure == null ? saveUri : null, failure, loadedSampleSize)));
        }, "EditImageView-save").start();
    }

    static Bitmap resize(Bitmap b, int reqWidth, int reqHeight, RequestSizeOptions options) {
        // A non-positive width or height, or null options, returns the bitmap unchanged.
        if (reqWidth <= 0 || reqHeight <= 0 || options == null) {
            return b;
        }
        int w = b.getWidth();
        int h = b.getHeight();
        switch (options) {
            case RESIZE_EXACT:
                return Bitmap.createScaledBitmap(b, reqWidth, reqHeight, true);
            case RESIZE_FIT:
            case RESIZE_INSIDE: {
                // Example: 1000x500 into 400x400 gives scale 0.4, so 400x200; for 200x100 the
                // scale is 2, so RESIZE_INSIDE keeps it while RESIZE_FIT enlarges it to 400x200.
                float scale = Math.min(reqWidth / (float) w, reqHeight / (float) h);
                if (options == RequestSizeOptions.RESIZE_INSIDE && scale >= 1f) {
                    return b;
                }
                // Math.max keeps each side at least 1 px.
                return Bitmap.createScaledBitmap(b, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            }
            default:
                return b;
        }
    }

    private void deliverCropResult(CropResult result) {
        if (onCropImageCompleteListener != null) {
            onCropImageCompleteListener.onCropImageComplete(this, result);
        }
    }
    //endregion

    //region listeners
    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public void setOnCropWindowChangedListener(OnSetCropWindowChangeListener listener) {
        onCropWindowChangedListener = listener;
    }

    private void notifyCropWindowChanged() {
        if (onCropWindowChangedListener != null) {
            onCropWindowChangedListener.onCropWindowChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The children handle the event first, so the notification below sees the finished stroke
        // or drag.
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A finished stroke or crop drag may change what reset can undo.
            notifyCropWindowChanged();
        }
        return handled;
    }
    //endregion

    /** The crop window: dims the image outside it; corners, edges and the inside can be dragged. */
    private class CropOverlay extends View {
        /**
         * Edge flags are bits, so a corner grab combines two, such as LEFT|TOP = 6; MOVE is only
         * ever used on its own.
         */
        private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;
        private final Paint dimPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * 24 dp reach around each edge; the window is kept at least twice this size.
         */
        private final float touchRadius;
        /**
         * The crop window in view coordinates, rebuilt from cropBitmapRect on each draw and each
         * touch down.
         */
        private final RectF window = new RectF();
        private int dragging = NONE;
        private float lastX;
        private float lastY;

        CropOverlay(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            touchRadius = 24 * density;
            dimPaint.setColor(0x99000000);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(2 * density);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setColor(0x88FFFFFF);
            gridPaint.setStrokeWidth(density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null) {
                return;
            }
            window.set(cropBitmapRect);
            imageMatrix.mapRect(window);
            Path outside = new Path();
            // EVEN_ODD turns the window shape into a hole, so only the area outside it is dimmed.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (cropShape == CropShape.OVAL) {
                outside.addOval(window, Path.Direction.CW);
            } else {
                outside.addRect(window, Path.Direction.CW);
            }
            canvas.drawPath(outside, dimPaint);
            if (cropShape == CropShape.OVAL) {
                canvas.drawOval(window, borderPaint);
            } else {
                canvas.drawRect(window, borderPaint);
            }
            // ON shows the grid always and ON_TOUCH only while dragging; showGrid false hides it
            // in every case.
            boolean gridVisible = showGrid && (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragging != NONE));
            if (gridVisible) {
                // Two lines each way at one and two thirds make a 3x3 grid.
                for (int i = 1; i < 3; i++) {
                    float x = window.left + window.width() * i / 3f;
                    float y = window.top + window.height() * i / 3f;
                    canvas.drawLine(x, window.top, x, window.bottom, gridPaint);
                    canvas.drawLine(window.left, y, window.right, y, gridPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false lets the touch fall through to the DoodleView beneath.
            if (bitmap == null || editMode != EditMode.CROP || !showCropOverlay) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    window.set(cropBitmapRect);
                    imageMatrix.mapRect(window);
                    dragging = hitTest(x, y);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    // The gesture is claimed only when an edge or the inside was hit; otherwise
                    // the rest of it goes elsewhere.
                    return dragging != NONE;
                case MotionEvent.ACTION_MOVE:
                    if (dragging == NONE) {
                        return false;
                    }
                    // Deltas are taken from the previous event, so each move shifts the window
                    // incrementally.
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = NONE;
                    invalidate();
                    return true;
                default:
                    return dragging != NONE;
            }
        }

        private int hitTest(float x, float y) {
            int edges = NONE;
            // The hit band reaches touchRadius past the window's ends, so corners can be grabbed
            // slightly outside.
            boolean inY = y > window.top - touchRadius && y < window.bottom + touchRadius;
            boolean inX = x > window.left - touchRadius && x < window.right + touchRadius;
            if (inY && Math.abs(x - window.left) < touchRadius) edges |= LEFT;
            if (inY && Math.abs(x - window.right) < touchRadius) edges |= RIGHT;
            if (inX && Math.abs(y - window.top) < touchRadius) edges |= TOP;
            if (inX && Math.abs(y - window.bottom) < touchRadius) edges |= BOTTOM;
            // A touch near both an edge and the inside grabs the edge; only touches inside and
            // clear of every edge move the window.
            if (edges == NONE && window.contains(x, y)) {
                edges = MOVE;
            }
            return edges;
        }

        private void drag(float dx, float dy) {
            float min = touchRadius * 2;
            RectF r = new RectF(window);
            if (dragging == MOVE) {
                // dx is clamped so the window stays inside the image; for example left 50, image
                // left 32 and dx -30 give dx -18.
                dx = Math.max(imageBounds.left - r.left, Math.min(dx, imageBounds.right - r.right));
                dy = Math.max(imageBounds.top - r.top, Math.min(dy, imageBounds.bottom - r.bottom));
                r.offset(dx, dy);
            } else {
                // Each edge stays inside the image and at least min away from the opposite edge.
                if ((dragging & LEFT) != 0) r.left = Math.max(imageBounds.left, Math.min(r.left + dx, r.right - min));
                if ((dragging & RIGHT) != 0) r.right = Math.min(imageBounds.right, Math.max(r.right + dx, r.left + min));
                if ((dragging & TOP) != 0) r.top = Math.max(imageBounds.top, Math.min(r.top + dy, r.bottom - min));
                if ((dragging & BOTTOM) != 0) r.bottom = Math.min(imageBounds.bottom, Math.max(r.bottom + dy, r.top + min));
            }
            window.set(r);
            // Mapped back to bitmap coordinates, since cropBitmapRect is the stored crop window
            // that drawing and cropping read.
            inverseMatrix.mapRect(r);
            cropBitmapRect.set(r);
            invalidate();
        }
    }
}
