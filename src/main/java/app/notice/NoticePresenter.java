/*
 * Ties the base activity presenter to a fragment host and adds no behaviour of its own.
 */
package app.notice;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.base.ActivityPresenter;

public class NoticePresenter extends ActivityPresenter<BaseRenneVelFragment> {

    public NoticePresenter(BaseRenneVelFragment baseRenneVelFragment) {
        super(baseRenneVelFragment);
    }
}
