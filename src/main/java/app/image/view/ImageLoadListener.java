package app.image.view;

/**
 * Told when a {@link ScalableImageView} has loaded its image, or failed to.
 */
public interface ImageLoadListener {

    void onImageLoaded();

    void onImageLoadError(Exception e);
}
