/*
 * Implements ImageLoader by starting each request from GlideAccess.with(context). The source Uri,
 * size override and display options are chained directly on the returned builder, and then the
 * request is bound to the ImageView. loadCenterCrop and loadCenterCropWithPlaceholder build
 * identical requests, and isSupported always returns true.
 */
package app.album.loader.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import app.album.loader.ImageLoader;
import app.glide.helper.GlideAccess;

public class AppImageLoader implements ImageLoader {

  @Override
  public void loadHighPriority(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri loadPath) {
    // Forces GIF decoding of the Uri at high priority; no transform is chained, so only the
    // override bounds the decoded size.
    GlideAccess.with(context)
        .asGif()
        .load(loadPath)
        .override(resizeX, resizeY)
        .priority(Priority.HIGH)
        .into(imageView);
  }

  @Override public void loadCenterCrop(Context context, int resize, Drawable placeholder,
      ImageView imageView, Uri loadPath) {
    // Requests a square bitmap, for example 200×200 when resize is 200, cropped to fill it, with
    // the placeholder shown until the load completes.
    GlideAccess.with(context)
        .asBitmap()
        .load(loadPath)
        .placeholder(placeholder)
        .override(resize, resize)
        .centerCrop()
        .into(imageView);
  }

  @Override
  public void loadCenterInside(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri loadPath) {
    // Neither asGif nor asBitmap is chained, so the decoded type is Glide's default, and no
    // centerInside transform is applied, only the override and high priority.
    GlideAccess.with(context)
        .load(loadPath)
        .override(resizeX, resizeY)
        .priority(Priority.HIGH)
        .into(imageView);
  }

  @Override public void loadCenterCropWithPlaceholder(Context context, int resize,
      Drawable placeholder, ImageView imageView, Uri loadPath) {
    GlideAccess.with(context)
        .asBitmap()
        .load(loadPath)
        .placeholder(placeholder)
        .override(resize, resize)
        .centerCrop()
        .into(imageView);
  }

  @Override public boolean isSupported() {
    return true;
  }
}
