/*
 * Binds a SortFragment to the base ActivityPresenter without adding behaviour of its own.
 */
package app.accountbook.sort;

import com.brisatix.rennevel.ui.accountbook.sort.SortFragment;

import app.base.ActivityPresenter;

public class AccountBookSortPresenter extends ActivityPresenter<SortFragment> {

    public AccountBookSortPresenter(SortFragment controller) {
        super(controller);
    }
}
