/*
 * Asks the main repository for a new-invitee reward check and hands each emitted reward to the
 * callback, wrapped in AccessNetworkRewardResult. The request carries no fields. Delivery is
 * switched to the Android main thread, and the loading observer is given this presenter and its
 * view.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.AccessNetworkReward;

public class AccessNetworkRewardQuery extends BaseMvpPresenter<AccessNetworkRewardQuery.AccessNetworkRewardRequest, AccessNetworkRewardQuery.AccessNetworkRewardResult> {
    @Override
    public void execute(final AccessNetworkRewardRequest input) {
        MainRepository.getInstance().checkNewInvitee().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<AccessNetworkReward>(this, getView()) {
            @Override
            public void onNext(AccessNetworkReward accessNetworkReward) {
                // Each onNext wraps the emitted reward unchanged, and because of the observeOn
                // above, onSuccess runs on the main thread.
                getCallback().onSuccess(new AccessNetworkRewardResult(accessNetworkReward));
            }
        });

    }

    public static class AccessNetworkRewardRequest implements ApiCall.Params {
    }

    public static class AccessNetworkRewardResult implements ApiCall.Result {
        public AccessNetworkReward reward;

        public AccessNetworkRewardResult(AccessNetworkReward accessNetworkReward) {
            reward = accessNetworkReward;
        }

        public AccessNetworkReward getReward() {
            return reward;
        }
    }
}
