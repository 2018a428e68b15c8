/*
 * Presenter for the remark screen that only binds to its fragment through the base constructor and
 * adds no behaviour.
 */
package app.collect.remark;

import com.brisatix.rennevel.ui.collect.remark.RemarkFragment;

import app.base.ActivityPresenter;

public class RemarkPresenter extends ActivityPresenter<RemarkFragment> {

    public RemarkPresenter(RemarkFragment viewHost) {
        super(viewHost);
    }


}
