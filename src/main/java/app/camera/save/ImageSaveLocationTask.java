/*
 * Saves a captured photo as a rotated JPEG in the background, then requests the device location
 * and opens the result page with both. onPreExecute shows a loading dialog and doInBackground
 * writes the file. onPostExecute starts a location request, and every outcome of that request
 * calls saveLocationResult. saveLocationResult adds the location (or null) and the file path to
 * the activity's intent extras and routes to /page/result. The activity is held weakly, and the
 * dialog is hidden on the failure branches and after routing.
 */
package app.camera.save;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;

import app.device.ui.AppUtils;
import app.display.ToastManager;
import app.files.FileUtils;
import app.image.BitmapUtils;
import app.location.LocationCallback;
import app.location.LocationRequester;
import app.core.navigation.router.Router;
import io.fotoapparat.result.BitmapPhoto;

public class ImageSaveLocationTask extends AsyncTask<BitmapPhoto, Integer, File> {

    /**
     * Weak, so that the task does not keep the activity alive; onPostExecute and
     * saveLocationResult check get() for null before using it.
     */
    public WeakReference<Activity> activityRef;
    public LoadingDialog loadingDialog;
    /**
     * Set in doInBackground and read later by saveLocationResult to put the saved path into the
     * extras.
     */
    public File file;


    public ImageSaveLocationTask(Activity activity) {
        activityRef = new WeakReference<>(activity);
        loadingDialog = new LoadingDialog(activity);
    }

    /**
     * Common entry for the location callbacks: success passes the location, while error and
     * exception both pass null.
     */
    public static void notifyLocation(ImageSaveLocationTask task, AMapLocation location) {
        task.saveLocationResult(location);
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        loadingDialog.showDialog();
    }

    @Override
    public File doInBackground(BitmapPhoto... params) {
        BitmapPhoto data = params[0];
        //在图片目录中创建以当前时间戳命名的目标文件
        file = new File(AppUtils.getPicturesDirectory(activityRef.get()).getAbsolutePath(), System.currentTimeMillis() + ".jpg");

        Bitmap bitmap = data.bitmap;
        int rotation = data.rotationDegrees;
        // The bitmap is rotated by the negative of its reported rotation, so a reported 90 degrees
        // gives a rotation of -90 before saving.
        Bitmap rotateBitmap = BitmapUtils.rotateBitmap(bitmap, -rotation);

        // The returned File becomes onPostExecute's argument, and onPostExecute treats a null
        // return as a failed save.
        return FileUtils.saveBitmap(rotateBitmap, file);
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        if (activityRef.get() != null) {
            if (file != null) {
                LocationRequester requester = LocationRequester.create(activityRef.get());
                requester.requestLocation(10000, new LocationCallback() {
                    @Override
                    public void onLocationSuccess(AMapLocation location) {
                        notifyLocation(ImageSaveLocationTask.this, location);
                    }

                    @Override
                    public void onLocationError(AMapLocation location) {
                        notifyLocation(ImageSaveLocationTask.this, null);
                    }

                    @Override
                    public void onLocationException() {
                        notifyLocation(ImageSaveLocationTask.this, null);
                    }
                }).start();
            } else {
                // A failed save shows a toast and hides the dialog without requesting a location.
                ToastManager.getInstance().showShortText("保存失败，请检查存储权限是否打开");
                hideLoadingDialog();
            }
        } else {
            hideLoadingDialog();
        }
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideLoading();
        }
    }

    private void saveLocationResult(AMapLocation location) {
        Activity activity = activityRef.get();
        if (activity == null) {
            hideLoadingDialog();
            return;
        }
        // The result page receives the activity's own incoming extras plus the two camera_result
        // keys added here.
        Bundle bundle = activity.getIntent().getExtras();
        bundle.putParcelable("camera_result_location", location);
        bundle.putString("camera_result_path", file.getAbsolutePath());
        Router.getInstance().build("/page/result")
                .withExtras(bundle)
                .launch();
        hideLoadingDialog();
    }
}
