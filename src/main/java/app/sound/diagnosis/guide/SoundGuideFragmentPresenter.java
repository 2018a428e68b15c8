/*
 * Presenter for the sound guide fragment that only binds the view through the base
 * ActivityPresenter.
 */
package app.sound.diagnosis.guide;

import com.brisatix.rennevel.ui.setting.sound.diagnosis.guide.SoundGuideFragment;

import app.base.ActivityPresenter;

public class SoundGuideFragmentPresenter extends ActivityPresenter<SoundGuideFragment> {

    public SoundGuideFragmentPresenter(SoundGuideFragment view) {
        super(view);
    }
}
