/*
 * Wraps the CameraService Retrofit endpoints for config, video play info, upload info, play
 * authorization and video info updates in a lazily created singleton. Each call returns an
 * Observable that subscribes on the IO scheduler and delivers results on the Android main thread.
 * Responses pass through JsonResponseBodyConverter, so a code other than 10000 reaches subscribers
 * as a NetworkResponseException through onError.
 */
package app.http2;

import com.brisatix.valnoro.http.CameraService;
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

public class CameraRepository {
    public final CameraService service;

    public static volatile CameraRepository instance = null;

    public CameraRepository() {
        // The service comes from ApiClient, so buildClient, for example through ApiConfig.init,
        // must have run before the first getInstance.
        service = ApiClient.getInstance().createService(CameraService.class);
    }

    public static CameraRepository getInstance() {
        if (instance == null) {
            synchronized (CameraRepository.class) {
                if (instance == null) {
                    instance = new CameraRepository();
                }
            }
        }

        return instance;
    }

    public Observable<BaseRes<GetConfigRes>> fetchConfig(GetConfigReq req) {
        return applySchedulers(service.getConfig(req));

    }

    public Observable<BaseRes<VideoPlayInfoRes>> fetchPlayInfo(VideoPlayInfoReq req) {
        return applySchedulers(service.getPlayInfo(req));
    }

    public Observable<BaseRes<UploadVideoInfoRes>> fetchUploadVideo(UploadVideoInfoReq req) {
        return applySchedulers(service.getUploadVideo(req));
    }

    public Observable<BaseRes<GetVideoPlayAuthRes>> fetchVideoPlayAuth(GetVideoPlayAuthReq req) {
        return applySchedulers(service.getVideoPlayAuth(req));
    }

    public Observable<BaseRes<UpdateVideoInfoRes>> updateVideoInfo(UpdateVideoInfoReq req) {
        return applySchedulers(service.updateVideoInfo(req));
    }

    /**
     * The raw Observable lets one helper serve every response type, with an unchecked conversion
     * at each caller. subscribeOn puts the network work on IO wherever it sits in the chain, while
     * observeOn moves emissions to the main thread.
     */
    public Observable applySchedulers(Observable observable) {
        return observable
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
