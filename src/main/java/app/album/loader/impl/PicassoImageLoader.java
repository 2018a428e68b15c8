/*
 * Implements ImageLoader on Picasso, which has no GIF path here. loadHighPriority forwards to
 * loadCenterInside, and loadCenterCropWithPlaceholder forwards to loadCenterCrop. isSupported
 * returns false, unlike the two Glide-based loaders.
 */
package app.album.loader.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import app.album.loader.ImageLoader;

public class PicassoImageLoader implements ImageLoader {

  @Override public void loadHighPriority(Context context, int resizeX, int resizeY,
      ImageView imageView, Uri loadPath) {
    loadCenterInside(context, resizeX, resizeY, imageView, loadPath);
  }

  @Override public void loadCenterCrop(Context context, int resize, Drawable placeholder,
      ImageView imageView, Uri loadPath) {
    // Picasso needs resize before centerCrop can be used; the square target means resize 120
    // produces a 120×120 crop.
    Picasso.with(context)
        .load(loadPath)
        .placeholder(placeholder)
        .resize(resize, resize)
        .centerCrop()
        .into(imageView);
  }

  @Override
  public void loadCenterInside(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri loadPath) {
    // centerInside also depends on the preceding resize: the image is scaled down to fit inside
    // resizeX × resizeY without cropping, at high priority.
    Picasso.with(context)
        .load(loadPath)
        .resize(resizeX, resizeY)
        .priority(Picasso.Priority.HIGH)
        .centerInside()
        .into(imageView);
  }

  @Override public void loadCenterCropWithPlaceholder(Context context, int resize,
      Drawable placeholder, ImageView imageView, Uri loadPath) {
    loadCenterCrop(context, resize, placeholder, imageView, loadPath);
  }

  @Override public boolean isSupported() {
    return false;
  }
}
