/*
 * Process-wide entry point for the camera SDK. init stores the app id and sets up network
 * credentials and the video uploader, and the fetch and update methods send requests through
 * CameraRepository. Each request is stamped with the stored app id before it is sent, so init must
 * run first for requests to carry it. Data goes to the ResultCallback's onSuccess; on error the
 * base observer's handling runs before the message reaches onError. The endpoint and token setters
 * change the shared network configuration and return this for chaining.
 */
package valnoro.sdk;

import android.app.Activity;
import android.content.Context;

import com.brisatix.valnoro.model.GetVideoPlayAuthReq;
import com.brisatix.valnoro.model.GetVideoPlayAuthRes;
import com.brisatix.valnoro.model.UpdateVideoInfoReq;
import com.brisatix.valnoro.model.UpdateVideoInfoRes;
import com.brisatix.valnoro.model.VideoPlayInfoReq;
import com.brisatix.valnoro.model.VideoPlayInfoRes;

import app.http2.ApiConfig;
import app.http2.CameraRepository;
import app.net.callback.BaseResObserver;
import app.photo.process.PhotoPipeline;
import app.photo.process.PhotoProcessor;
import app.photo.util.ResultCallback;

public class CameraSdk {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    public static volatile CameraSdk instance ;
    public String appId ;

    public static CameraSdk getInstance(){
        if(null == instance){
            synchronized (CameraSdk.class){
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if(null == instance){
                    instance = new CameraSdk();
                }
            }
        }
        return instance ;
    }

    public CameraSdk addPlugin(PhotoProcessor processor){
        PhotoPipeline.getInstance().addProcessor(processor);
        return this ;
    }

    public CameraRequestBuilder newBuilder(Activity activity){
        return new CameraRequestBuilder(activity);
    }

    public String getAppId() {
        return appId;
    }

    public void fetchVideoPlayAuth(GetVideoPlayAuthReq req , ResultCallback<GetVideoPlayAuthRes> callback){
        CameraRepository.getInstance().fetchVideoPlayAuth(req.setApp(appId))
                .subscribe(new BaseResObserver<GetVideoPlayAuthRes>() {
                    @Override
                    public void handleData(GetVideoPlayAuthRes getVideoPlayAuthRes) {
                        callback.onSuccess(getVideoPlayAuthRes);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Throwable.getMessage can return null, so onError implementations should
                        // accept a null message.
                        callback.onError(e.getMessage());
                    }
                });
    }

    public void fetchVideoPlayInfo(VideoPlayInfoReq req , ResultCallback<VideoPlayInfoRes> callback){
        CameraRepository.getInstance().fetchPlayInfo(req.setApp(appId))
                .subscribe(new BaseResObserver<VideoPlayInfoRes>() {
                    @Override
                    public void handleData(VideoPlayInfoRes videoPlayInfoRes) {
                        callback.onSuccess(videoPlayInfoRes);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e.getMessage());
                    }
                });
    }

    public void init(Context context , String appId , String apiKey , String apiSecret){
        this.appId = appId ;
        // ApiConfig here is the app.http2 class, not valnoro.config.ApiConfig; credentials are set
        // before its init runs with the context.
        ApiConfig.getInstance().setAppCredentials(apiKey,apiSecret).init(context);
        // initUploader builds the upload client only once, so repeated init calls keep the first
        // client.
        VideoUploader.getInstance().initUploader(context);
    }

    public CameraSdk setEndpoint(String stage ){
        ApiConfig.getInstance().setStage(stage);
        return this ;
    }

    public CameraSdk setClientOption(ApiConfig.TokenProvider provider){
        ApiConfig.getInstance().setTokenProvider(provider);
        return this ;
    }

    public void updateVideoInfo(UpdateVideoInfoReq req , ResultCallback<UpdateVideoInfoRes> callback){
        CameraRepository.getInstance().updateVideoInfo(req.setApp(appId)).subscribe(new BaseResObserver<UpdateVideoInfoRes>() {
            @Override
            public void handleData(UpdateVideoInfoRes updateVideoInfoRes) {
                callback.onSuccess(updateVideoInfoRes);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getMessage());
            }
        });
    }

}
