/*
 * Presenter for the device search fragment; it only passes the fragment to the base activity
 * presenter.
 */
package app.setting.sound.store.device;

import com.brisatix.rennevel.ui.setting.sound.store.device.DeviceSearchFragment;

import app.base.ActivityPresenter;

public class DeviceSearchPresenter extends ActivityPresenter<DeviceSearchFragment> {

    public DeviceSearchPresenter(DeviceSearchFragment view) {
        super(view);
    }

}
