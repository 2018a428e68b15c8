/*
 * Main-thread end of ImageLoader's pipeline. A decoded Bitmap is shown directly unless, once
 * scaled to screen width, it would be taller than the screen; then it is reloaded through the
 * glide helper at a capped size. A String is treated as a GIF path and loaded the default way.
 * Anything else reloads imagePath without a placeholder.
 */
package app.popup.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import io.reactivex.functions.Consumer;

/**
   * 在主线程里收敛结果
   */
  public class ImageBitmapConsumer implements Consumer<Object> {

    public final ImageLoader imageLoader;
    public final ImageView imageView;
    public final String imagePath;

    public ImageBitmapConsumer(ImageLoader imageLoader, ImageView imageView, String imagePath) {
      this.imageLoader = imageLoader;
      this.imageView = imageView;
      this.imagePath = imagePath;
    }

    @Override
    public void accept(Object source) throws Exception {
      if (source instanceof Bitmap) {
        // 按屏幕宽度计算缩放后的高度，长图限制最大尺寸
        Bitmap bitmap = (Bitmap) source;
        // Height after scaling to screen width. For example, a 1000x20000 bitmap on a 1080-wide
        // screen gives 20000*1080/1000 = 21600.
        int zoomImageHeight = bitmap.getHeight() * imageLoader.screenWidth / bitmap.getWidth();
        if (zoomImageHeight > imageLoader.screenHeight) {
          // 长图
          int targetHeight;
          int targetWidth;
          if (zoomImageHeight > 8192) {
            targetHeight = 8192;
            // Keeps the aspect ratio at the 8192 cap: 1080*8192/21600 = 409 in integer math.
            targetWidth = imageLoader.screenWidth * 8192 / zoomImageHeight;
          } else {
            targetHeight = zoomImageHeight;
            targetWidth = imageLoader.screenWidth;
          }
          app.glide.helper.ImageLoader.loadSizedUrl(imageView, imagePath, targetWidth, targetHeight);
        } else {
          // 普通图
          imageView.setImageBitmap(bitmap);
        }
      } else if (source instanceof String) {
        // gif
        app.glide.helper.ImageLoader.loadDefault(imageView, (String) source);
      } else {
        // 未知的图像
        app.glide.helper.ImageLoader.loadNoPlaceholder(imageView, imagePath);
      }
    }
  }
