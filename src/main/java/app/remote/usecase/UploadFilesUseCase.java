/*
 * Uploads several files in one multipart request. execute turns each file into a part built with
 * the request's prefix and sends the list through UploadApi.uploadMulti on the io scheduler. The
 * UploadFiles result is delivered on the main thread in Response2.
 */
package app.remote.usecase;

import com.brisatix.rennevel.http.model.UploadFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.UploadApi;
import app.net.request.RequestBodies;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 上传多图接口
 */
public class UploadFilesUseCase extends BaseMvpPresenter<UploadFilesUseCase.Request, UploadFilesUseCase.Response2> {

    public UploadFilesUseCase() {
    }

    public UploadFilesUseCase(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    public static class Request implements ApiCall.Params {

        public String prefix;

        public List<File> fileList;

        /**
         * The same prefix is given to createNamedFilePart for every file in the list.
         */
        public Request(String prefix, List<File> fileList) {
            this.prefix = prefix;
            this.fileList = fileList;
        }


        public static List<File> getFileList(Request request) {
            return request.fileList;
        }

        public static String getPrefix(Request request) {
            return request.prefix;
        }
    }

    public static class Response2 implements ApiCall.Result {

        public final UploadFiles files;

        public Response2(UploadFiles files) {
            this.files = files;
        }

        public UploadFiles getFiles() {
            return files;
        }
    }

    @Override
    public void execute(Request request) {

        // Parts are built on the calling thread before anything is subscribed. A null fileList
        // throws NullPointerException here, and an empty list sends a request with no parts.
        List<okhttp3.MultipartBody.Part> imageParts = new ArrayList<>();
        for (File file : Request.getFileList(request)) {
            imageParts.add(RequestBodies.createNamedFilePart(Request.getPrefix(request), file));
        }

        // subscribeOn(Schedulers.io()) runs the upload off the calling thread, and observeOn
        // brings onNext back to the main thread.
        UploadApi.getInstance()
                .uploadMulti(imageParts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingObserver<UploadFiles>(this) {
                    @Override
                    public void onNext(UploadFiles result) {
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }
}
