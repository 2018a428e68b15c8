package app.photocrop.listener;

/**
 * Told when the full-screen image preview has been closed.
 */
public interface OnDestroyListener extends app.preview.ImagePreview.ResultCallback {
    void onDestroy();
}
