/*
 * Presenter for StoreSubSetFragment that adds no behavior beyond what ActivityPresenter provides.
 */
package app.setting.sound.store.page;

import com.brisatix.rennevel.ui.setting.sound.store.subset.StoreSubSetFragment;

import app.base.ActivityPresenter;

public class StoreSubSetPresenter extends ActivityPresenter<StoreSubSetFragment> {
    public StoreSubSetPresenter(StoreSubSetFragment activity) {
        super(activity);
    }
}
