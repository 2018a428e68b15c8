/*
 * Handles the upload route. The first Base64 image in the data argument is written to the cache
 * directory as a JPEG and passed through FileDownloadPresenter. UploadImageTask then uploads the
 * file that FileDownloadPresenter returns. Success reports the uploaded picture in a one-element
 * JSON array, and a failure at either stage reports a RouteError with the exception message.
 */
package com.brisatix.rennevel.router.service;

import android.content.Context;
import android.util.Base64;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brisatix.route.IBrisatixProvider;
import com.brisatix.route.RouteError;

import java.io.File;
import java.util.Map;

import app.base.ErrorObserver;
import app.presenter2.FileDownloadPresenter;
import app.presenter2.UploadImageTask;
import app.router.RouteCallback;
import async.task.TaskRunner;
import app.files.FileUtils;
import app.device.ui.AppUtils;

@Route(path = "/service/uploadData")
public class UploadDataImpl implements IBrisatixProvider {

  @Override
  public void init(Context context) {

  }

  @Override
  public void handleRoute(final Context context, Map<String, Object> args, final RouteCallback callback) {
    // Without a data key, or with an empty array, nothing runs and the callback is never called.
    if (null != args && args.containsKey("data")) {
      JSONArray imageList = JSON.parseArray(args.get("data").toString());
      if (null != imageList && imageList.size() > 0) {
        // Only the first array entry is used, and any further images are ignored.
        byte[] bytes = Base64.decode(String.valueOf(imageList.get(0)), Base64.NO_WRAP);
        File cacheDir = AppUtils.getCacheDirectory(context);
        StringBuilder filePrefix = new StringBuilder();
        // The name becomes header- followed by the current millisecond time and .jpg, so it
        // changes from call to call.
        filePrefix.append("header-").append(System.currentTimeMillis());
        File imageFile = FileUtils.writeBytesToFile(bytes, cacheDir, filePrefix.toString(), ".jpg", false);
        //图片缓存文件后上传图片到后端服务器
        TaskRunner.direct().startTask(new FileDownloadPresenter(), new FileDownloadPresenter.Request(imageFile), new ErrorObserver<FileDownloadPresenter.Response2>() {
          @Override
          public void onSuccess(FileDownloadPresenter.Response2 response2) {
            // The upload starts only after the first task succeeds, because it is started inside
            // that task's success handler on the direct runner.
            TaskRunner.direct().startTask(new UploadImageTask(), new UploadImageTask.Params(response2.getFile()), new ErrorObserver<UploadImageTask.Result>() {

              @Override
              public void onSuccess(UploadImageTask.Result result) {
                if (null != callback) {
                  JSONArray array = new JSONArray();
                  array.add(result.getUploadResult().getPic());
                  callback.onResponse(array);
                }
              }

              @Override
              public void onError(Throwable t) {
                super.onError(t);
                if (null != callback) {
                  callback.onError(RouteError.apply(t.getMessage()));
                }
              }

            });
          }

          @Override
          public void onError(Throwable t) {
            // super.onError runs first, so ErrorObserver's default handling still happens before
            // the route error is sent.
            super.onError(t);
            if (null != callback) {
              callback.onError(RouteError.apply(t.getMessage()));
            }
          }
        });
      }
    }

  }
}
