/*
 * Binds the add-tips fragment to the shared activity presenter base and adds no behaviour of its
 * own.
 */
package staff.addtips;

import com.brisatix.rennevel.ui.staff.addtips.AddTipsFragment;

import app.base.ActivityPresenter;

public class AddTipsPresenter extends ActivityPresenter<AddTipsFragment> {


    public AddTipsPresenter(AddTipsFragment view) {
        super(view);
    }
}
