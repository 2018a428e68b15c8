/*
 * Turns captured image bytes into an uploaded picture for the activity that started the task.
 * onPreExecute shows a loading dialog, doInBackground writes the bytes to a cache file, and
 * onPostExecute uploads GIFs directly and compresses anything else with Luban first. On success
 * the server's picture value goes back to the activity as a RESULT_OK extra named result, and the
 * activity finishes. Both failure paths shown hide the loading dialog without setting a result.
 */
package face.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.brisatix.rennevel.data.model.UploadImageResult;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.util.app.BaseApplication;

import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.lang.ref.WeakReference;

import app.files.FileUtils;
import app.net.request.RequestBodies;
import app.remote.api.LoadingSubscriber;
import app.remote.api.UsersApi;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.annotations.NonNull;

import okhttp3.MultipartBody;

public class ImageUploadTask extends AsyncTask<byte[], Integer, File> {

    /**
     * Read only when the upload succeeds; if the activity is gone by then, the result is dropped.
     */
    public WeakReference<Activity> activityRef;

    public LoadingDialog loadingDialog;

    public ImageUploadTask(Activity context) {
        activityRef = new WeakReference<>(context);
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * GIFs are sent with an explicit image/gif part type; other files use the default part from
     * RequestBodies.
     */
    private void upload(File file) {
        MultipartBody.Part part = FileUtils.isGifFile(file)
                ? RequestBodies.createTypedFilePart(file, "image/gif")
                : RequestBodies.createFilePart(file);
        UsersApi.getInstance().uploadImage(part)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<UploadImageResult>(null, null, true, false) {
                    @Override
                    public void onNext(@NonNull UploadImageResult res) {
                        // The dialog is held directly, so it is hidden even when the activity has
                        // been collected.
                        loadingDialog.hideLoading();
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putString("result", res.getPic());
                        intent.putExtras(data);
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.hideLoading();
                    }
                });
    }

    @Override
    public File doInBackground(byte[]... params) {
        // Only the first byte array is used. The file goes in the app cache directory, named with
        // the current time in milliseconds and a .jpeg suffix.
        byte[] data = params[0];
        return FileUtils.writeBytesToFile(data, BaseApplication.getInstance().getCacheDir(), System.currentTimeMillis() + "", ".jpeg", true);
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        // GIFs skip Luban and are uploaded unchanged; other images are compressed, and the
        // compressed file is uploaded.
        if (FileUtils.isGifFile(file)) {
            upload(file);
        } else {
            top.zibin.luban.Luban.with(BaseApplication.getInstance().getApplicationContext())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            upload(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure ends the task without uploading or setting a
                            // result.
                            loadingDialog.hideLoading();
                        }
                    })
                    .load(file).launch();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        loadingDialog.showLoading();
    }

}
