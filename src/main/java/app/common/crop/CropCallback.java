package app.common.crop;

import android.net.Uri;

/**
 * Result of an image-editor (crop) run, delivered by {@link CropManager#handleResult}. Callers name the
 * callbacks differently (onCropSuccess/onSuccess, onCropFailure/onCropError/onError, onCropCancel/onCancel):
 * each default forwards to the next name, so overriding any one of them receives the event.
 */
public interface CropCallback {

    default void onCropSuccess(Uri outputUri) {
        onSuccess(outputUri);
    }

    default void onSuccess(Uri outputUri) {
    }

    default void onCropFailure(String msg) {
        onCropError(msg);
    }

    default void onCropError(String msg) {
        onError(msg);
    }

    default void onError(String msg) {
    }

    default void onCropCancel() {
        onCancel();
    }

    default void onCancel() {
    }
}
