/*
 * Serves the preview's Loader contract by starting one Rx pipeline per loadImage call.
 * ImageSourceSubscriber produces a GIF path or a bitmap on an IO thread, and ImageBitmapConsumer
 * or ImageErrorConsumer then update the ImageView on the main thread.
 */
package app.popup.view;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.preview.ImagePreview;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

/**
   * 业务层封装的默认图片加载器
   * <p>
   * 描述：在子线程读取图片，在主线程显示
   */
  public class ImageLoader implements ImagePreview.Loader {

    public final ImagePickerLauncher launcher;
    /**
     * Screen size in pixels, which ImageBitmapConsumer uses to detect and size long images.
     */
    public final int screenWidth, screenHeight;

    public ImageLoader(ImagePickerLauncher launcher, int screenWidth, int screenHeight) {
      this.launcher = launcher;
      this.screenWidth = screenWidth;
      this.screenHeight = screenHeight;
    }

    @Override
    public void loadImage(@NonNull ImageView imageView, @NonNull String imagePath) {
      Observable.create(new ImageSourceSubscriber(this, imagePath))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new ImageBitmapConsumer(this, imageView, imagePath), new ImageErrorConsumer(this, imageView, imagePath));
    }
  }
