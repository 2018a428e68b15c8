/*
 * Keeps the last path or url given in image and loads it into itself with Glide, center-cropped.
 */
package com.brisatix.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * A photo slot: shows the picture at a file path or url, or nothing for an empty one.
 */
public class WPhotoView extends AppCompatImageView {

    public String image;

    public WPhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public WPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImage(String pathOrUrl) {
        this.image = pathOrUrl;
        // For null or empty input, clearing Glide's request first stops a load still in flight
        // from filling the slot after it was emptied.
        if (TextUtils.isEmpty(pathOrUrl)) {
            Glide.with(getContext()).clear(this);
            setImageDrawable(null);
            return;
        }
        Glide.with(getContext()).load(pathOrUrl).into(this);
    }

    public String getImage() {
        return image;
    }
}
