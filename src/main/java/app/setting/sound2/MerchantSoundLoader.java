/*
 * Sends a user's on/off choice for one non-trade sound to SoundRepository.setNonTradeSoundConfig,
 * then reports back which list position was toggled and its new state. perform picks the target id
 * from UserManager according to the request type and switches to the Android main thread. Only on
 * success does it build a MerchantSoundResult, and it builds it from the request's index and
 * enabled flag, not from the server response. Callers set the index with withIndex before calling
 * perform; otherwise it stays 0.
 */
package app.setting.sound2;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.cache.local.UserManager;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MerchantSoundLoader extends BaseMvpPresenter<MerchantSoundLoader.MerchantSoundRequest, MerchantSoundLoader.MerchantSoundResult> {


    public MerchantSoundLoader(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(MerchantSoundRequest request) {
        String targetKey;
        boolean isUser;
        // Type 1 targets the merchant account, so the id is the merchant_user_id from user data
        // and isUser is false. Any other type, such as 0 or 2, uses the logged-in user id with
        // isUser set to true.
        if(MerchantSoundRequest.getType(request) == 1) {
            targetKey = UserManager.getInstance().getUserData().getMerchant_user_id();
            isUser = false;
        }
        else {
            targetKey = UserManager.getInstance().getUserId();
            isUser = true;
        }
        SoundRepository.getInstance()
                .setNonTradeSoundConfig(targetKey, isUser, MerchantSoundRequest.getSourceId(request),
                        MerchantSoundRequest.isEnabled(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BooleanResponse>(this,getView()) {
                    @Override
                    public void onNext(BooleanResponse booleanResponse) {
                        // The first argument is the request index, which MerchantSoundResult
                        // stores in its field named type. The BooleanResponse itself is ignored.
                        getCallback().onSuccess(new MerchantSoundResult(MerchantSoundRequest.getIndex(request),
                                MerchantSoundRequest.isEnabled(request)));
                    }
                });
    }

    public static class MerchantSoundRequest implements async.task.ApiCall.Params {
        private int type;
        private boolean enabled;
        private String sourceId;
        /**
         * The constructor does not set this, so it defaults to 0 until withIndex is called.
         */
        private int index;

        public MerchantSoundRequest(String sourceId, int type, boolean enabled) {
            this.sourceId = sourceId;
            this.type = type;
            this.enabled = enabled;
        }

        protected static int getType(MerchantSoundRequest request) {
            return request.type;
        }

        public static int getIndex(MerchantSoundRequest request) {
            return request.index;
        }

        public static boolean isEnabled(MerchantSoundRequest request) {
            return request.enabled;
        }

        private static String getSourceId(MerchantSoundRequest request) {
            return request.sourceId;
        }

        /**
         * Mutates and returns this same request, so it can be chained right after the constructor.
         */
        public MerchantSoundRequest withIndex(int index) {
            this.index = index;
            return this;
        }
    }

    public static class MerchantSoundResult implements async.task.ApiCall.Result {
        private boolean enabled;
        /**
         * Holds the index passed from perform, despite its name.
         */
        private int type;

        public MerchantSoundResult(int type, boolean enabled) {
            this.enabled = enabled;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public boolean isEnabled() {
            return enabled;
        }

    }

}
