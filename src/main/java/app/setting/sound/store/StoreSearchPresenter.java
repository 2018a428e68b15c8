/*
 * Presenter for the store search fragment that only hands its view to the base activity presenter.
 */
package app.setting.sound.store;

import com.brisatix.rennevel.ui.setting.sound.store.StoreSearchFragment;

import app.base.ActivityPresenter;

public class StoreSearchPresenter extends ActivityPresenter<StoreSearchFragment> {

    public StoreSearchPresenter(StoreSearchFragment view) {
        super(view);
    }

}
