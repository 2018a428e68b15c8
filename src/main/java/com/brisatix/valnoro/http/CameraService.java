/*
 * Retrofit interface for the camera video backend. Each method POSTs its request object as the
 * body to a path under V2/Camera and emits the answer wrapped in BaseRes, whose data field holds
 * the typed result.
 */
package com.brisatix.valnoro.http;

import com.brisatix.valnoro.model.BaseRes;
import com.brisatix.valnoro.model.GetConfigReq;
import com.brisatix.valnoro.model.GetConfigRes;
import com.brisatix.valnoro.model.GetVideoPlayAuthReq;
import com.brisatix.valnoro.model.GetVideoPlayAuthRes;
import com.brisatix.valnoro.model.UpdateVideoInfoReq;
import com.brisatix.valnoro.model.UpdateVideoInfoRes;
import com.brisatix.valnoro.model.UploadVideoInfoReq;
import com.brisatix.valnoro.model.UploadVideoInfoRes;
import com.brisatix.valnoro.model.VideoPlayInfoReq;
import com.brisatix.valnoro.model.VideoPlayInfoRes;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit calls of CameraRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface CameraService {

    /**
     * Sends the app name and receives region and appId.
     */
    @POST("V2/Camera/getConfig")
    Observable<BaseRes<GetConfigRes>> getConfig(@Body GetConfigReq req);

    /**
     * Sends a videoId with output, format, timeout and definition options, and receives the play
     * info list and base info.
     */
    @POST("V2/Camera/getPlayInfo")
    Observable<BaseRes<VideoPlayInfoRes>> getPlayInfo(@Body VideoPlayInfoReq req);

    /**
     * Sends fileName, title and coverURL, and receives a videoId with uploadAuth and
     * uploadAddress.
     */
    @POST("V2/Camera/getUploadVideo")
    Observable<BaseRes<UploadVideoInfoRes>> getUploadVideo(@Body UploadVideoInfoReq req);

    /**
     * Receives the playAuth and metadata for one videoId.
     */
    @POST("V2/Camera/getVideoPlayAuth")
    Observable<BaseRes<GetVideoPlayAuthRes>> getVideoPlayAuth(@Body GetVideoPlayAuthReq req);

    /**
     * Sets a new title, fileName or coverURL on an existing videoId.
     */
    @POST("V2/Camera/updateVideoInfo")
    Observable<BaseRes<UpdateVideoInfoRes>> updateVideoInfo(@Body UpdateVideoInfoReq req);
}
