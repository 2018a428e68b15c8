package app.photocrop.listener;

/**
 * Told when the full-screen image preview has been shown over the page.
 */
public interface OnCreatedListener extends app.preview.ImagePreview.SelectionCallback {
    void onCreated();
}
