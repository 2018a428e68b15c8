/*
 * Hands a finished pipeline result to the camera screen by storing the processed context as the
 * activity's crop task, then finishing the activity with the photo.
 */
package app.camera.bridge;

import com.brisatix.valnoro.ui.CameraActivity;

import app.photo.process.PhotoContext;
import app.photo.process.ProcessCallback;

/**
 * 流程处理完成后把结果交给相机页面
 */
public class CameraResultHandler implements ProcessCallback {

    public final CameraActivity activity;

    public CameraResultHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessed(PhotoContext context) {
        CameraActivity.setCropTask(activity, context);
        CameraActivity.finishWithPhotoOf(activity);
    }

}
