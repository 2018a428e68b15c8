package app.preview;

import android.view.View;

/**
 * Told when a page of the image preview is long-pressed.
 */
public interface OnPreviewLongClickListener {
    void onLongClick(View v);
}
