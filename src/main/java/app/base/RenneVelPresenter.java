package app.base;

import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

/**
 * ActivityPresenter bound to SimpleRenneVelActivity, with no extra behaviour.
 */
public class RenneVelPresenter extends ActivityPresenter<SimpleRenneVelActivity> {

    public RenneVelPresenter(SimpleRenneVelActivity activity) {
        super(activity);
    }

}
