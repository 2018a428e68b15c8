/*
 * Turns raw image bytes into an uploaded picture value and returns it to the calling Activity.
 * onPreExecute starts the loading dialog, and doInBackground writes the first byte array to a
 * .jpeg file in the app cache directory. onPostExecute runs that file through
 * FileDownloadPresenter and then UploadImageTask, and both share the one loading dialog. When the
 * upload succeeds, the picture value is put under "result" in an Intent, set with RESULT_OK, and
 * the Activity is finished.
 */
package com.app.client.feature.merchant.verification.image;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.util.app.BaseApplication;

import java.io.File;
import java.lang.ref.WeakReference;

import app.base.ErrorObserver;
import app.presenter2.FileDownloadPresenter;
import app.presenter2.UploadImageTask;
import async.task.TaskRunner;
import app.files.FileUtils;

public class ImageUploadTask extends AsyncTask<byte[], Integer, File> {

    public LoadingDialog loadingDialog;
    /**
     * Held weakly so the task does not keep the Activity reachable; the Activity is used only if
     * it still exists when the upload finishes.
     */
    public WeakReference<Activity> activityRef;

    public ImageUploadTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public File doInBackground(byte[]... bytes) {
        // 创建文件
        return FileUtils.writeBytesToFile(
                bytes[0],
                BaseApplication.getInstance().getCacheDir(),
                System.currentTimeMillis() + "",
                ".jpeg",
                true
        );
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);

        // The first step is started through TaskRunner.direct(); the nested upload step is started
        // through TaskRunner.mainThread() only after the first step reports success.
        TaskRunner.direct().startTask(
                new FileDownloadPresenter(loadingDialog),
                new FileDownloadPresenter.Request(file),
                new ErrorObserver<FileDownloadPresenter.Response2>() {
                    @Override
                    public void onSuccess(FileDownloadPresenter.Response2 response2) {

                        // 上传图片
                        TaskRunner.mainThread().startTask(
                                new UploadImageTask(loadingDialog),
                                new UploadImageTask.Params(response2.getFile()),
                                new ErrorObserver<UploadImageTask.Result>() {
                                    @Override
                                    public void onSuccess(UploadImageTask.Result result) {
                                        // 返回
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("result", result.getUploadResult().getPic());
                                        intent.putExtras(bundle);

                                        Activity activity = activityRef.get();
                                        // If the Activity has already been collected, the result
                                        // is dropped and nothing is finished.
                                        if (activity != null) {
                                            activity.setResult(Activity.RESULT_OK, intent);
                                            activity.finish();
                                        }
                                    }
                                });
                    }
                }
        );
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // 开始转圈
        loadingDialog.startLoading();
    }
}
