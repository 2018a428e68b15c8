/*
 * Contract for a view that shows an image at an adjustable scale, taking it as a drawable
 * resource, ImageSource, Bitmap or Drawable, optionally with a preview, and reporting loading
 * through an ImageLoadListener.
 */
package app.image.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import app.image.view.source.ImageSource;

public interface ScalableImageView {

    // Image scale
    void setScale(float scale);
    float getScale();

    // Set image to source location
    void setImage(@DrawableRes int drawableRes);
    void setImage(ImageSource imageSource);
    void setImage(Bitmap bitmap);
    void setImage(Drawable drawable);

    boolean isImageReady();

    int getImageHeight();
    int getImageWidth();

    void setPreviewImage(ImageSource imageSource, Drawable previewImage);

    void setOnImageLoadListener(ImageLoadListener onImageLoadListener);
    ImageLoadListener getOnImageLoadListener();

    void setImageDrawable(Drawable drawable);
}
