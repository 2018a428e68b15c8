package app.preview;

import android.widget.ImageView;

/**
 * Told when the image of a preview page is long-pressed.
 */
public interface OnPreviewImageLongClickListener {
    void onImageLongClick(ImageView v);
}
