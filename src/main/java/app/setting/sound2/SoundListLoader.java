/*
 * Loads the list of non-trade sounds and returns it in a SoundListResult. The request's local flag
 * picks the source: the local store with its configuration, or the server. Both branches switch to
 * the Android main thread before delivering through the callback. Unlike most loaders here, it
 * declares no constructor taking a loading view, and it builds its observers from the presenter
 * alone.
 */
package app.setting.sound2;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.NonTradeSound;

import java.util.List;

import app.base.LoadingObserver;
import app.sound.repository.SoundRepository;
import app.base.BaseMvpPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SoundListLoader extends BaseMvpPresenter<SoundListLoader.SoundListRequest,SoundListLoader.SoundListResult> {


    @Override
    public void perform(SoundListRequest request) {
        // 如果要获取本地声音列表
        if(SoundListRequest.isLocal(request)) {
            // getNonTradeSoundsWithConfig serves the local branch, as the comment above marks.
            SoundRepository.getInstance().getNonTradeSoundsWithConfig()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<List<NonTradeSound>>(this) {
                        @Override
                        public void onNext(List<NonTradeSound> nonTradeSounds) {
                            getCallback().onSuccess(new SoundListResult(nonTradeSounds));
                        }
                    });
        }
        // 如果要获取服务端声音列表
        else {
            SoundRepository.getInstance().getNonTradeSounds()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<List<NonTradeSound>>(this) {
                        @Override
                        public void onNext(List<NonTradeSound> tradeSounds) {
                            getCallback().onSuccess(new SoundListResult(tradeSounds));
                        }
                    });
        }
    }

    public static class SoundListRequest implements async.task.ApiCall.Params {

        /**
         * The default is false, but the only constructor always assigns it, so the default never
         * survives construction.
         */
        private boolean local = false;

        public SoundListRequest(boolean local) {
            this.local = local;
        }

        /**
         * Package-private, so only classes in this package can read the flag.
         */
        static boolean isLocal(SoundListRequest request) {
            return request.local;
        }
    }

    public static class SoundListResult implements async.task.ApiCall.Result {
        private List<NonTradeSound> sounds;

        public SoundListResult(List<NonTradeSound> sounds) {
            this.sounds = sounds;
        }

        public List<NonTradeSound> getSounds() {
            return sounds;
        }
    }

}
