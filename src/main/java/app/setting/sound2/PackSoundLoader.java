/*
 * Sends two keys to SoundRepository.setUserSettings and passes the list the call emits back to the
 * caller inside a PackSoundResult. The request carries only the two strings, primary then
 * secondary. perform hands the raw List through unchanged, on the thread the observable emits on.
 */
package app.setting.sound2;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;

public class PackSoundLoader extends BaseMvpPresenter<PackSoundLoader.PackSoundRequest, PackSoundLoader.PackSoundResult> {

    public PackSoundLoader(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(PackSoundRequest request) {
        // Argument order follows the PackSoundRequest constructor: primary key first, secondary
        // key second.
        SoundRepository.getInstance().setUserSettings(PackSoundRequest.getPrimaryKey(request)
                ,PackSoundRequest.getSecondaryKey(request))
                .subscribe(new LoadingObserver<List>(this,getView()) {
                    @Override
                    public void onNext(List items) {
                        getCallback().onSuccess(new PackSoundResult(items));
                    }
                });
    }



    public static class PackSoundRequest implements async.task.ApiCall.Params {
        private String primaryKey;
        private String secondaryKey;

        public PackSoundRequest(String primaryKey, String secondaryKey) {
            this.primaryKey = primaryKey;
            this.secondaryKey = secondaryKey;
        }

        public static String getPrimaryKey(PackSoundRequest request) {
            return request.primaryKey;
        }

        public static String getSecondaryKey(PackSoundRequest request) {
            return request.secondaryKey;
        }
    }

    public static class PackSoundResult implements async.task.ApiCall.Result {
        /**
         * This is a raw List, so its element type is whatever the repository emits, and callers
         * must cast.
         */
        private List items;

        public PackSoundResult(List items) {
            this.items = items;
        }

        public List getItems() {
            return items;
        }
    }

}
