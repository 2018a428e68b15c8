/*
 * Links the headline fragment to its view model, which the constructor takes from the fragment's
 * own provider. refresh asks that view model to load the headlines again.
 */
package headline;

import com.brisatix.rennevel.ui.main.headline.HeadLineFragment;
import com.brisatix.rennevel.ui.main.headline.HeadLineViewModel;

import app.base.ActivityPresenter;

public class HeadLinePresenter extends ActivityPresenter<HeadLineFragment> {

    public final HeadLineViewModel headLineViewModel;

    public HeadLinePresenter(HeadLineFragment view) {
        super(view);
        headLineViewModel = view.getViewModelProvider().get(HeadLineViewModel.class);
    }

    public void refresh() {
        headLineViewModel.loadHeadLines();
    }
}
