/*
 * Runs on the IO thread for ImageLoader. A path that FileUtils reports as a GIF is emitted as the
 * String itself; otherwise the image is decoded synchronously, with the launcher's activity as
 * context, and the result is emitted.
 */
package app.popup.view;

import app.files.FileUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
   * 在子线程里获取bitmap或者干脆是gif图
   */
  public class ImageSourceSubscriber implements ObservableOnSubscribe<Object> {

    public final ImageLoader imageLoader;
    public final String imagePath;

    public ImageSourceSubscriber(ImageLoader imageLoader, String imagePath) {
      this.imageLoader = imageLoader;
      this.imagePath = imagePath;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
      if (FileUtils.isGifPath(imagePath)) {
        // gif
        emitter.onNext(imagePath);
      } else {
        // bitmap
        emitter.onNext(app.glide.helper.ImageLoader.loadBitmapSync(
            imageLoader.launcher.activity, imagePath));
      }
    }
  }
