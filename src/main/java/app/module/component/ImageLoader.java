/*
 * Contract for loading the image at a URL into an ImageView.
 */
package app.module.component;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(String url, ImageView imageView);
}
