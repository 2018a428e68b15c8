/*
 * Presenter bound to FontSettingFragment that adds nothing to ActivityPresenter beyond passing the
 * view to its constructor.
 */
package app.setting.font.ui;

import app.base.ActivityPresenter;

import com.brisatix.rennevel.ui.setting.common.font.FontSettingFragment;

public class FontSettingPresenter extends ActivityPresenter<FontSettingFragment> {

    public FontSettingPresenter(FontSettingFragment view) {
        super(view);
    }

}
