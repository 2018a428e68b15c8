package com.elvotix.yhb.rximagepicker.rximagepicker_extension.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads picked images into the picker's image views; the host app supplies it (e.g. with Glide).
 */
public interface ImageEngine {
    void loadImage(Context context, ImageView imageView, Uri uri);
}
