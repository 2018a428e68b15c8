/*
 * Implements ImageLoader directly on Glide.with(context). Each call gathers the size override,
 * priority, placeholder and transform into a new RequestOptions and applies it before
 * into(imageView). GIF loads get high priority and fitCenter, both crop methods build the same
 * square center-cropped bitmap request with a placeholder, and loadCenterInside keeps the default
 * decode type with no transform. isSupported always returns true.
 */
package app.album.loader.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import app.album.loader.ImageLoader;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageLoader {

  @Override
  public void loadHighPriority(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri loadPath) {
    // fitCenter scales the GIF to fit within resizeX × resizeY while keeping its aspect ratio,
    // unlike the GIF request in AppImageLoader, which sets no transform.
    com.bumptech.glide.Glide.with(context)
        .asGif()
        .load(loadPath)
        .apply(new RequestOptions().override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .fitCenter())
        .into(imageView);
  }

  @Override public void loadCenterCrop(Context context, int resize, Drawable placeholder,
      ImageView imageView, Uri loadPath) {
    // override(resize, resize) asks for a square target, so resize 120 yields a 120×120
    // center-cropped bitmap, and the placeholder stays visible until that bitmap arrives.
    com.bumptech.glide.Glide.with(context)
        .asBitmap()
        .load(loadPath)
        .apply(new RequestOptions().override(resize, resize)
            .placeholder(placeholder)
            .centerCrop())
        .into(imageView);
  }

  @Override
  public void loadCenterInside(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri loadPath) {
    // Also requests Priority.HIGH, like loadHighPriority. Unlike the other methods, nothing is
    // chained between Glide.with(context) and load(loadPath).
    com.bumptech.glide.Glide.with(context)
        .load(loadPath)
        .apply(new RequestOptions().override(resizeX, resizeY)
            .priority(Priority.HIGH))
        .into(imageView);
  }

  @Override public void loadCenterCropWithPlaceholder(Context context, int resize,
      Drawable placeholder, ImageView imageView, Uri loadPath) {
    com.bumptech.glide.Glide.with(context)
        .asBitmap()
        .load(loadPath)
        .apply(new RequestOptions().override(resize, resize)
            .placeholder(placeholder)
            .centerCrop())
        .into(imageView);
  }

  @Override public boolean isSupported() {
    return true;
  }
}
