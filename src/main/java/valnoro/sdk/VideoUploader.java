/*
 * Uploads a video file through the VOD upload client in two steps: a server call fetches upload
 * auth and address for the stored request, then the client uploads the file with them. State is
 * shared on the singleton: the request and callback are set beforehand, the client comes from
 * initUploader, and upload fills the auth, address and response fields that the client callbacks
 * read. The expected order is initUploader, setRequest and setCallback, then upload(path); the
 * outcome arrives as UploadCallback.onSuccess with the stored response's video id, or as onFail.
 */
package valnoro.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.brisatix.valnoro.model.UploadVideoInfoReq;
import com.brisatix.valnoro.model.UploadVideoInfoRes;

import app.http2.CameraRepository;
import app.net.callback.BaseResObserver;
import app.photo.util.LogUtils;
import app.photo.util.ResultCallback;

/**
 * 所有上传相关的实现
 */
public class VideoUploader {

    /**
     * volatile lets getInstance's double-checked lock publish a fully built object to other
     * threads.
     */
    public static volatile VideoUploader instance ;

    public interface UploadCallback{
        void onSuccess(String videoId );
        void onFail();
    }

    public UploadVideoInfoReq request ;
    public VODUploadClient uploadClient ;
    public String uploadAuth ;
    public String uploadAddress ;
    /**
     * This is a single shared slot, so calling setCallback again replaces the listener for any
     * upload still running.
     */
    public UploadCallback callback ;
    /**
     * Kept from the last successful auth fetch so onUploadSucceed can read the video id from it.
     */
    public UploadVideoInfoRes response ;

    public static VideoUploader getInstance(){
        if(null == instance){
            synchronized (VideoUploader.class){
                if(null == instance){
                    instance = new VideoUploader();
                }
            }
        }
        return instance ;
    }

    /**
     * A null callback is allowed and simply gets no notification.
     */
    private <T> void notifyResult(ResultCallback<T> callback , T response){
        if(null != callback ){
            callback.onSuccess(response);
        }
    }

    /**
     * Failure is reported as onSuccess(null): a missing request or one with an empty app, file
     * name or title answers at once without a network call, and a request error also maps to null.
     */
    public void fetchUploadAuth(ResultCallback<UploadVideoInfoRes> callback ){
        if(null == request
                || TextUtils.isEmpty(request.getApp())
                || TextUtils.isEmpty(request.getFileName())
                || TextUtils.isEmpty(request.getTitle())){
            notifyResult(callback,null);
            return ;
        }

        CameraRepository.getInstance().fetchUploadVideo(request).subscribe(new BaseResObserver<UploadVideoInfoRes>() {
            @Override
            public void handleData(UploadVideoInfoRes uploadVideoInfoRes) {
                notifyResult(callback,uploadVideoInfoRes);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyResult(callback,null);
            }
        });
    }

    public VODUploadClient getVodClient() {
        return uploadClient;
    }

    public void initUploader( Context context ){
        // Only the first call with a non-null context builds and initialises the client; later
        // calls keep the existing client and its callback.
        if(null == uploadClient && null != context ){
            uploadClient = new VODUploadClientImpl(context);
            VODUploadCallback imageUploadCallback = new VODUploadCallback() {
                @Override
                public void onUploadSucceed(final UploadFileInfo info) {
                    LogUtils.printLong("onUploadSucceed:" + info.getVodInfo().getFileName() );
                    // videoId stays null if no response was stored, and onSuccess is still called
                    // with that null.
                    if(null != callback ){
                        String videoId = null ;
                        if(null != response ){
                            videoId = response.getVideoId();
                        }
                        callback.onSuccess(videoId);
                    }
                }

                @Override
                public void onUploadFailed(UploadFileInfo info, String code, String message) {
                    LogUtils.printLong("onUploadFailed:" + message);
                    if(null != callback){
                        callback.onFail();
                    }
                }

                @Override
                public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                    LogUtils.printLong("onUploadProgress:" + uploadedSize);
                }

                @Override
                public void onUploadTokenExpired() {
                    LogUtils.printLong("onUploadTokenExpired:" );
                    // On token expiry, fresh auth is fetched with the same stored request. The
                    // upload resumes only if that fetch returns a response; otherwise onFail runs.
                    fetchUploadAuth(new ResultCallback<UploadVideoInfoRes>() {
                        @Override
                        public void onSuccess(UploadVideoInfoRes response) {
                            if(null != response ){
                                // Storing the new auth keeps uploadAuth current for any later
                                // onUploadStarted.
                                uploadAuth = response.getUploadAuth();
                                uploadClient.resumeWithAuth(uploadAuth);
                            }else if(null != callback ){
                                callback.onFail();
                            }
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
                }

                @Override
                public void onUploadRetry(String code, String message) {
                    LogUtils.printLong("onUploadRetry:" + message);
                }

                @Override
                public void onUploadRetryResume() {
                    LogUtils.printLong("onUploadRetryResume:");

                }

                @Override
                public void onUploadStarted(UploadFileInfo info) {
                    LogUtils.printLong("onUploadStarted:" + info.getFilePath());
                    // Every file that starts gets the auth and address from the latest fetch,
                    // which is why upload stores them before calling start.
                    uploadClient.setUploadAuthAndAddress(info,uploadAuth,uploadAddress);
                }
            };
            uploadClient.init(imageUploadCallback);
        }
    }

    public VideoUploader setRequest(UploadVideoInfoReq req){
        this.request = req ;
        return this ;
    }

    public VideoUploader setCallback(UploadCallback callback) {
        this.callback = callback;
        return this ;
    }

    public void upload(String filePath) {
        fetchUploadAuth(new ResultCallback<UploadVideoInfoRes>() {
            @Override
            public void onSuccess(UploadVideoInfoRes response) {
                if(null != response ){
                    uploadAuth = response.getUploadAuth();
                    uploadAddress = response.getUploadAddress();
                    // Without a client, nothing is added or started and neither UploadCallback
                    // method runs, though the response is still stored.
                    if(null != uploadClient){
                        VodInfo vodInfo = new VodInfo();
                        // The request already passed fetchUploadAuth's check, so its title and
                        // file name are non-empty here.
                        vodInfo.setTitle(request.getTitle());
                        vodInfo.setCoverUrl(request.getCoverURL());
                        vodInfo.setFileName(request.getFileName());
                        uploadClient.addFile(filePath, vodInfo);
                        uploadClient.start();
                    }
                    VideoUploader.this.response = response ;
                }else{
                    if(null != callback ){
                        callback.onFail();
                    }
                }
            }

            // fetchUploadAuth reports every outcome through onSuccess, so failures are handled in
            // the null branch above rather than here.
            @Override
            public void onError(String message) {
            }
        });
    }

}
