/*
 * Unbinds a push target by code and, when EnvConfig.useCustomEnv is set, follows with an MQTT
 * unbind using stored app credentials, then reports the last BooleanResponse through the use-case
 * callback. The two calls run in sequence through flatMap, so the MQTT request starts only after
 * the first response arrives, and its response replaces the first. In the default case a constant
 * TRUE response is emitted instead, so the first call's own value is never passed on.
 */
package app.remote.usecase;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.util.app.BaseApplication;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.config2.EnvConfig;
import app.loading.LoadingView2;
import app.push.sound.SoundSettings;
import app.remote.api.PushRepository;
import async.task.ApiCall;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * 解绑推送目标，并按需解绑 MQTT
 */
public class ValidateAndSubmit extends BaseMvpPresenter<ValidateAndSubmit.ValidateAndSubmitRequest, ValidateAndSubmit.ValidateAndSubmitResult> {

    public ValidateAndSubmit() {
    }

    public ValidateAndSubmit(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ValidateAndSubmitRequest validateAndSubmitRequest) {
        PushRepository.getInstance().unbindTarget(validateAndSubmitRequest.getCode())
                .flatMap(new Function<BooleanResponse, ObservableSource<BooleanResponse>>() {
                    @Override
                    public ObservableSource<BooleanResponse> apply(BooleanResponse booleanResponse) throws Exception {
                        // The MQTT branch reads indexes 0 and 1, so the array must hold at least
                        // two entries when useCustomEnv is set. If it does not, the
                        // ArrayIndexOutOfBoundsException thrown inside apply reaches the
                        // observer's error path.
                        String[] credentials = SoundSettings.loadAppCredentials(BaseApplication.getInstance());

                        if (EnvConfig.useCustomEnv) {
                            // unbind mqtt
                            return PushRepository.getInstance().unbindMQTT(credentials[0], credentials[1], validateAndSubmitRequest.getCode())
                                    .observeOn(AndroidSchedulers.mainThread());
                        } else {
                            // The MQTT branch switches to the Android main thread, but this
                            // constant emits on whichever thread delivered the first response.
                            return Observable.just(new BooleanResponse(Boolean.TRUE));
                        }
                    }
                }).subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
            @Override
            public void onNext(BooleanResponse booleanResponse) {

                ValidateAndSubmit.this.getUseCaseCallback().onSuccess(new ValidateAndSubmitResult(booleanResponse));
            }
        });
    }

    public static class ValidateAndSubmitRequest implements ApiCall.Params {
        private String code;

        public ValidateAndSubmitRequest( String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public static class ValidateAndSubmitResult implements ApiCall.Result {
        private BooleanResponse response;

        public ValidateAndSubmitResult(BooleanResponse response) {
            this.response = response;
        }

        public BooleanResponse getResponse() {
            return response;
        }
    }

}
