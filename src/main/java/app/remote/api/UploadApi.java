/*
 * Sends multipart file uploads through UploadService, either one part with a bucket name or a list
 * of parts in a single call. Each upload goes through the inherited apply and is returned
 * unsubscribed.
 */
package app.remote.api;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import com.brisatix.rennevel.http.model.UploadFiles;
import com.brisatix.rennevel.http.model.UploadImageResult;
import com.brisatix.rennevel.http.service.UploadService;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

/**
 * Api for upload.
 */
public final class UploadApi extends RetryTransformer {

    public static UploadApi instance;
    public UploadService uploadService;

    public UploadApi() {
        RetrofitClient client = RetrofitClient.getInstance();
        uploadService = client.create(UploadService.class);
    }

    public static UploadApi getInstance() {
        if (instance == null) {
            instance = new UploadApi();
        }
        return instance;
    }

    /**
     * The bucket string and the part are passed to the service as given; nothing is checked here.
     */
    public Observable<UploadImageResult> uploadImage(String bucket, MultipartBody.Part file) {
        return apply(uploadService.uploadImage(bucket, file));
    }

    /**
     * The whole list is handed over in one service call, with no bucket argument.
     */
    public Observable<UploadFiles> uploadMulti(List<MultipartBody.Part> files) {
        return apply(uploadService.uploadMulti(files));
    }
}
