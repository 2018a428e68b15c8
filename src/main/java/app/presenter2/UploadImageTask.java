/*
 * Uploads one image file as a multipart part through UsersApi.uploadImage and hands the
 * UploadImageResult to the callback inside a Result. GIF files are sent with an explicit image/gif
 * type, and other files go through RequestBodies.createImagePart.
 */
package app.presenter2;

import com.brisatix.rennevel.data.model.UploadImageResult;

import java.io.File;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.files.FileUtils;
import app.loading.LoadingView2;
import app.net.request.RequestBodies;
import app.remote.api.UsersApi;
import async.task.ApiCall;
import okhttp3.MultipartBody;

public class UploadImageTask extends BaseMvpPresenter<UploadImageTask.Params, UploadImageTask.Result> {

    public UploadImageTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    public UploadImageTask() {
        super();
    }

    @Override
    public void execute(Params params) {
        // Params.getImageFile is read twice, but it returns the same final field, so the check and
        // the part refer to one file.
        boolean isGifFile = FileUtils.isGifFile(Params.getImageFile(params));
        MultipartBody.Part filePart;
        File file = Params.getImageFile(params);
        if (isGifFile) {
            filePart = RequestBodies.createTypedFilePart(file, "image/gif");
        } else {
            filePart = RequestBodies.createImagePart(file);
        }
        // No observeOn is applied, so onNext and the callback run on whatever thread the upload
        // observable emits on.
        UsersApi.getInstance().uploadImage(filePart)
                .subscribe(new LoadingObserver<UploadImageResult>(this, getView()) {
                    @Override
                    public void onNext(UploadImageResult imageResult) {
                        getCallback().onSuccess(new Result(imageResult));
                    }
                });
    }

    public static class Params implements ApiCall.Params {

        /**
         * Final, so the file chosen at construction is the one that gets checked and uploaded.
         */
        public final File imageFile;

        public Params(File imageFile) {
            this.imageFile = imageFile;
        }

        public static File getImageFile(Params params) {
            return params.imageFile;
        }
    }

    public static class Result implements ApiCall.Result {

        public final UploadImageResult uploadResult;

        public Result(UploadImageResult uploadResult) {
            this.uploadResult = uploadResult;
        }

        public UploadImageResult getUploadResult() {
            return uploadResult;
        }
    }

}
