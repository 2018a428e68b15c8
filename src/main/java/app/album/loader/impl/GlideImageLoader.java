package app.album.loader.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import app.album.loader.ImageLoader;
import o.g.a.t.h;

public class GlideImageLoader implements ImageLoader {

  @Override
  public void loadHighPriority(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri loadPath) {
    // Keep these arguments in step with AppImageLoader.loadHighPriority.
    o.g.a.c.E(context)
        .w()
        .d(loadPath)
        .b(new h().B0(resizeX, resizeY)
            .G0(Priority.HIGH)
            .A())
        .v1(imageView);
  }

  @Override public void loadCenterCrop(Context context, int resize, Drawable placeholder,
      ImageView imageView, Uri loadPath) {
    o.g.a.c.E(context)
        .t()
        .d(loadPath)
        .b(new h().B0(resize, resize)
            .F0(placeholder)
            .h())
        .v1(imageView);
  }

  @Override
  public void loadCenterInside(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri loadPath) {
    // Also requests Priority.HIGH, like loadHighPriority. Unlike the other methods, nothing is
    // chained between E(context) and d(loadPath).
    o.g.a.c.E(context)
        .d(loadPath)
        .b(new h().B0(resizeX, resizeY)
            .G0(Priority.HIGH))
        .v1(imageView);
  }

  @Override public void loadCenterCropWithPlaceholder(Context context, int resize,
      Drawable placeholder, ImageView imageView, Uri loadPath) {
    // Same chain as loadCenterCrop, so the two entry points behave identically.
    o.g.a.c.E(context)
        .t()
        .d(loadPath)
        .b(new h().B0(resize, resize)
            .F0(placeholder)
            .h())
        .v1(imageView);
  }

  /**
   * Returns true unconditionally; no runtime check is made.
   */
  @Override public boolean isSupported() {
    return true;
  }
}
