/*
 * Declares the operations an image-loading backend must provide. Each load method takes a context,
 * a target size, the destination ImageView and a source Uri, and isSupported reports whether the
 * backend can be used.
 */
package app.album.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader{

   void loadHighPriority(Context context, int resizeX, int resizeY, ImageView imageView, Uri
      loadPath);

   void loadCenterCrop(Context context, int resize, Drawable placeholder, ImageView imageView,
      Uri loadPath);

   void loadCenterInside(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri loadPath);

   void loadCenterCropWithPlaceholder(Context context,int resize, Drawable placeholder,
      ImageView imageView, Uri loadPath);

   boolean isSupported();

}
