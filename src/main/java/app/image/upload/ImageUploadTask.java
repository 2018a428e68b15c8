/*
 * Saves captured image bytes to a cache file off the main thread, then uploads them and returns
 * the resulting address to the calling activity. onPreExecute shows the loading dialog and
 * doInBackground writes the file. onPostExecute sends GIFs straight to upload, while other images
 * are compressed with Luban first. upload runs UploadImageUseCase and, on success, sets RESULT_OK
 * with the image address under "result" before finishing the activity. The one dialog is shared
 * across these steps and dismissed when the upload or compression ends.
 */
package app.image.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.util.app.BaseApplication;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.lang.ref.WeakReference;

import app.base.ErrorObserver;
import app.remote.usecase.UploadImageUseCase;
import async.task.TaskRunner;
import app.files.FileUtils;

public class ImageUploadTask extends AsyncTask<byte[], Integer, File> {

    /**
     * Held weakly so the task does not keep a finished activity alive; the callbacks skip the
     * activity once it has been collected.
     */
    public WeakReference<Activity> activityRef;

    public LoadingDialog loadingDialog;

    public String bizName;


    public ImageUploadTask(Activity activity, String bizName) {
        this.activityRef = new WeakReference<>(activity);
        this.loadingDialog = new LoadingDialog(activity);
        this.bizName = bizName;
    }

    private void upload(File fileNew) {
        TaskRunner.direct().startTask(new UploadImageUseCase(),
                new UploadImageUseCase.Request(bizName, fileNew),
                new ErrorObserver<UploadImageUseCase.Response2>() {
                    @Override
                    public void onSuccess(UploadImageUseCase.Response2 response) {
                        loadingDialog.dismissLoading();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        // The url field wins; pic is the fallback only when url is null or empty,
                        // since TextUtils.isEmpty treats both alike.
                        if (!TextUtils.isEmpty(response.getImageResult().getUrl())) {
                            bundle.putString("result", response.getImageResult().getUrl());
                        } else {
                            bundle.putString("result", response.getImageResult().getPic());
                        }

                        intent.putExtras(bundle);
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the activity is finished without a result being set here.
                        super.onError(throwable);
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            activity.finish();
                        }
                        loadingDialog.dismissLoading();
                    }
                }
        );
    }

    @Override
    public File doInBackground(byte[]... params) {
        // Only the first array is written; the file name is the current time in milliseconds plus
        // .jpeg, in the application's cache directory.
        return FileUtils.writeBytesToFile(params[0],
                BaseApplication.getInstance().getCacheDir(), System.currentTimeMillis() + "",
                ".jpeg", true);
    }

    @Override
    public void onPostExecute(File fileOri) {
        super.onPostExecute(fileOri);
        if (FileUtils.isGifFile(fileOri)) {
            upload(fileOri);
            return;
        }
        // Other images go through the processing listener below before upload
        Luban.with(BaseApplication.getInstance().getApplicationContext())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(final File file) {
                        upload(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure only closes the dialog: nothing is uploaded and
                        // the activity stays open.
                        loadingDialog.dismissLoading();
                    }
                })
                .load(fileOri)
                .launch();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        loadingDialog.showLoading();
    }
}
