/*
 * Main-thread error handler for ImageLoader's pipeline. The throwable is ignored and imagePath is
 * loaded again through the glide helper without a placeholder, the same fallback
 * ImageBitmapConsumer uses for unrecognised sources.
 */
package app.popup.view;

import android.widget.ImageView;

import io.reactivex.functions.Consumer;

/**
   * 在主线程里收敛错误
   */
  public class ImageErrorConsumer implements Consumer<Throwable> {

    public final ImageLoader imageLoader;
    public final ImageView imageView;
    public final String imagePath;

    public ImageErrorConsumer(ImageLoader imageLoader, ImageView imageView, String imagePath) {
      this.imageLoader = imageLoader;
      this.imageView = imageView;
      this.imagePath = imagePath;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
      app.glide.helper.ImageLoader.loadNoPlaceholder(imageView, imagePath);
    }
  }
