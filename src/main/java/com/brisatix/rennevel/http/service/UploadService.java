/*
 * Declares multipart upload endpoints.
 */
package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.http.model.UploadFiles;
import com.brisatix.rennevel.http.model.UploadImageResult;
import io.reactivex.Observable;
import java.util.List;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit calls of UploadApi (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface UploadService {

    /**
     * The file part has no name in its annotation, so the MultipartBody.Part must carry its own
     * form-data name, while bucket is a named part.
     */
    @Multipart
    @POST("V2/Upload/uploadImage")
    Observable<UploadImageResult> uploadImage(@Part("bucket") String bucket, @Part MultipartBody.Part file);

    /**
     * Each element of the list is added as its own part, in list order.
     */
    @Multipart
    @POST("V2/Upload/uploadMulti")
    Observable<UploadFiles> uploadMulti(@Part List<MultipartBody.Part> files);
}
