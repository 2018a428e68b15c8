/*
 * Attaches a StoreFragment to the ActivityPresenter base without adding behaviour.
 */
package store;

import app.base.ActivityPresenter;
import com.brisatix.rennevel.ui.store.StoreFragment;

public class StorePresenter extends ActivityPresenter<StoreFragment> {
    public StorePresenter(StoreFragment view) {
        super(view);
    }
}
