/*
 * Presenter for V1SettingFragment that adds nothing beyond ActivityPresenter.
 */
package app.setting.v1;

import com.brisatix.rennevel.ui.setting.v1.V1SettingFragment;

import app.base.ActivityPresenter;

public class V1SettingPresenter extends ActivityPresenter<V1SettingFragment> {
    public V1SettingPresenter(V1SettingFragment fragment) {
        super(fragment);
    }
}
