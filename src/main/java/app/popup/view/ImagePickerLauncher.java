/*
 * Holds everything a swipeable image preview needs and, on launch, configures and shows an
 * ImagePreview whose images load through this package's ImageLoader. Both long-press hooks open a
 * SaveImageDialog for the pressed image. The launcher passes itself to the loader, so
 * ImageSourceSubscriber can use its activity as the context for decoding.
 */
package app.popup.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.display.ScreenUtil;
import app.preview.ImagePreview;
import app.preview.OnPreviewImageLongClickListener;
import app.preview.OnPreviewLongClickListener;

/**
 * 图片预览启动器
 * <p>
 * 描述：封装左右滑动的图片预览，支持长图显示，长按可保存图片
 */
public class ImagePickerLauncher {

  public AppCompatActivity activity;
  public ViewGroup container;
  public List<String> photos;
  public int maxCount;
  public ImagePreview.SelectionCallback selectionCallback;
  public ImagePreview.ResultCallback resultCallback;

  /**
   * Leaves both the selection and result callbacks null.
   */
  public ImagePickerLauncher(AppCompatActivity activity, ViewGroup container, List<String> photos, int maxCount) {
    this(activity, container, photos, maxCount, null, null);
  }
  public ImagePickerLauncher(AppCompatActivity activity, ViewGroup container, List<String> photos, int maxCount,
                             ImagePreview.SelectionCallback selectionCallback, ImagePreview.ResultCallback resultCallback) {
    this.activity = activity;
    this.container = container;
    this.photos = photos;
    this.maxCount = maxCount;
    this.selectionCallback = selectionCallback;
    this.resultCallback = resultCallback;
  }

  public void launch() {
    // Screen size is read on every launch and handed to a new loader, so long-image scaling
    // follows the current metrics.
    int screenWidth = ScreenUtil.getScreenWidth(activity);
    int screenHeight = ScreenUtil.getScreenHeight(activity);

    new ImagePreview()
        .setImages(photos)
        .setContainer(container)
        .setMaxCount(maxCount)
        .setLongClickEnabled(true)
        .setSelectionCallback(selectionCallback)
        .setResultCallback(resultCallback)
        .setImageLoader(new ImageLoader(this, screenWidth, screenHeight))
        .setOnLongClickListener(new OnPreviewLongClickListener() {
          @Override
          public void onLongClick(View v) {
            // 长按保存
            new SaveImageDialog(activity, (ImageView) v).show();
          }
        })
        .setOnImageLongClickListener(new OnPreviewImageLongClickListener() {
          @Override
          public void onImageLongClick(ImageView v) {
            new SaveImageDialog(activity, v).show();
          }
        })
        .setDelayMillis(0L)
        .show(activity);
  }
}
