/*
 * Uploads a single image and returns an UploadImageResult on either path. When the url contains
 * the multi-upload path tested in execute, the file goes through UploadApi.uploadMulti as a
 * one-part list, and the returned pics are copied into a new UploadImageResult. Otherwise the file
 * is posted to the given url as a gif-typed or plain image part. Both paths observe on the main
 * thread and end in the same Response2, so callers cannot tell which endpoint was used.
 */
package app.remote.usecase;

import android.text.TextUtils;

import com.brisatix.rennevel.http.model.UploadFiles;
import com.brisatix.rennevel.http.model.UploadImageResult;

import java.io.File;
import java.util.Collections;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.UploadApi;
import app.net.request.RequestBodies;
import app.files.FileUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 上传图片接口
 */
public class UploadImageUseCase extends BaseMvpPresenter<UploadImageUseCase.Request, UploadImageUseCase.Response2> {

    public UploadImageUseCase() {
    }

    public UploadImageUseCase(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    public static class Request implements ApiCall.Params {

        public String url;
        public File file;

        /**
         * Both values are stored as given. A null or empty url selects the single-image branch in
         * execute.
         */
        public Request(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public static String getUrl(Request request) {
            return request.url;
        }

        public static File getFile(Request request) {
            return request.file;
        }
    }

    public static class Response2 implements ApiCall.Result {

        public final UploadImageResult imageResult;

        public Response2(UploadImageResult imageResult) {
            this.imageResult = imageResult;
        }

        public UploadImageResult getImageResult() {
            return imageResult;
        }
    }

    @Override
    public void execute(Request request) {
        //针对 multi 的接口单独处理
        if (!TextUtils.isEmpty(Request.getUrl(request)) && Request.getUrl(request).contains("v3/Image/uploadMulti")) {
            UploadApi.getInstance()
                    .uploadMulti(Collections.singletonList(RequestBodies.createNamedFilePart("files", Request.getFile(request))))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new LoadingObserver<UploadFiles>(this) {
                        @Override
                        public void onNext(UploadFiles result) {
                            // Only pics is carried over from UploadFiles, into an
                            // UploadImageResult built here, so the callback receives the same
                            // Response2 type as in the single-image branch.
                            getCallback().onSuccess(new Response2(new UploadImageResult().setPics(result.getPics())));
                        }
                    });
        } else {
            //针对 gif 设置类型
            okhttp3.MultipartBody.Part imageBody = FileUtils.isGifFile(Request.getFile(request)) ?
                    RequestBodies.createTypedFilePart(Request.getFile(request), "image/gif") : RequestBodies.createImagePart(Request.getFile(request));

            // This branch posts to the caller's url and applies AndroidSchedulers.mainThread() with observeOn, as the
            // multi branch does.
            UploadApi.getInstance()
                    .uploadImage(Request.getUrl(request), imageBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new LoadingObserver<UploadImageResult>(this) {
                        @Override
                        public void onNext(UploadImageResult result) {
                            getCallback().onSuccess(new Response2(result));
                        }
                    });
        }
    }
}
