/*
 * Passes channel choices from the headline page fragment to its view model, which the constructor
 * takes from the fragment's own provider. showChannel only sets the channel. switchChannel
 * switches the view model to the category and then asks it to load that same category.
 */
package headline.page;

import com.brisatix.rennevel.ui.main.headline.page.HeadLinePageFragment;
import com.brisatix.rennevel.ui.main.headline.page.HeadLinePageViewModel;

import app.base.ActivityPresenter;

public class HeadLinePagePresenter extends ActivityPresenter<HeadLinePageFragment> {

    public final HeadLinePageViewModel pageViewModel;

    public HeadLinePagePresenter(HeadLinePageFragment view) {
        super(view);
        pageViewModel = view.getViewModelProvider().get(HeadLinePageViewModel.class);
    }

    public void showChannel(String category) {
        pageViewModel.setChannel(category);
    }

    public void switchChannel(String category) {
        pageViewModel.switchChannel(category);
        pageViewModel.loadChannel(category);
    }
}
