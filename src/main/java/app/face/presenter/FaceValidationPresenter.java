/*
 * Sends a face-validation request. request adds the encoded image to the request's own parameter
 * map, then passes the key and that map to the FaceValidationManager singleton. Each value the
 * call emits is wrapped in a FaceValidationResult and handed to the presenter callback.
 * FaceValidationRequest carries the key, raw image bytes and parameters in, and
 * FaceValidationResult carries the untyped response out.
 */
package app.face.presenter;

import java.util.Map;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.face.validation.FaceValidationManager;
import async.task.ApiCall;
import app.loading.LoadingView2;
import encoding.StringCodec;

public class FaceValidationPresenter extends BaseMvpPresenter<FaceValidationPresenter.FaceValidationRequest, FaceValidationPresenter.FaceValidationResult> {

    public FaceValidationPresenter(LoadingView2 view) {
        super(view);
    }

    @Override
    public void request(final FaceValidationRequest request) {
        // getParams returns the request's own map field, not a copy, so the put below adds the
        // image to it; the map must therefore be non-null and mutable.
        Map<String, String> requestParams = FaceValidationRequest.getParams(request);
        requestParams.put("dest_sdk_img_base64", StringCodec.encodeToString(FaceValidationRequest.getImageBytes(request)));

        // The second getParams call yields the same map, so the image entry added above is sent
        // with it.
        FaceValidationManager.getInstance().validateFace(FaceValidationRequest.getKey(request), FaceValidationRequest.getParams(request))
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object o) {
                        FaceValidationPresenter.this.getCallback().onSuccess(new FaceValidationResult(o));
                    }
                });
    }


    public static class FaceValidationRequest implements ApiCall.Params {

        public String key;

        public byte[] imageBytes;

        public Map<String, String> params;

        public FaceValidationRequest(String key, byte[] imageBytes, Map<String, String> params) {
            this.key = key;
            this.imageBytes = imageBytes;
            this.params = params;
        }

        public static byte[] getImageBytes(FaceValidationRequest request) {
            return request.imageBytes;
        }

        public static Map<String, String> getParams(FaceValidationRequest request) {
            return request.params;
        }

        public static String getKey(FaceValidationRequest request) {
            return request.key;
        }
    }

    public static class FaceValidationResult implements ApiCall.Result {

        /**
         * The response is kept as Object; callers must cast it themselves.
         */
        public final Object value;

        public FaceValidationResult(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
