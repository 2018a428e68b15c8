/*
 * Binds a SecondFloorFragment to the shared ActivityPresenter base, adding no behavior of its own.
 */
package app.home.secondfloor;

import app.base.ActivityPresenter;
import com.brisatix.rennevel.ui.main.home.component.secondfloor.SecondFloorFragment;

public class SecondFloorFragmentPresenter extends ActivityPresenter<SecondFloorFragment> {

    public SecondFloorFragmentPresenter(SecondFloorFragment secondFloorFragment) {
        super(secondFloorFragment);
    }

}
