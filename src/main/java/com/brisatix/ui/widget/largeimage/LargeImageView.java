/*
 * Decodes a drawable resource at a power-of-two reduction chosen from the view's width, or from
 * the screen width before layout. It then shows the bitmap top-aligned, with the view's bounds
 * adjusted to it.
 */
package com.brisatix.ui.widget.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a tall image (help pages) scaled to the view's width, decoding it at a reduced size so
 * that it does not exhaust memory.
 */
public class LargeImageView extends AppCompatImageView {

    public LargeImageView(Context context) {
        super(context);
        init();
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_START);
    }

    public void setImage(@DrawableRes int resId) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, bounds);
        int targetWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        // Doubles the sample while half the current width still reaches the target: a 4000px image
        // for 1080px gives 2, since 2000 >= 1080, then stops because 1000 < 1080.
        while (bounds.outWidth / (sample * 2) >= targetWidth) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // RGB_565 stores two bytes per pixel instead of four and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            // If the reduced decode yields no bitmap, the view falls back to loading the resource
            // itself.
            setImageResource(resId);
        }
    }
}
