/*
 * Presenter for the recording-tips screen. When the result for request 20004 arrives with code
 * 10001, it passes that code and data on to its own caller and closes; other results reach only
 * the base class.
 */
package app.sound.tips.presenter;

import android.content.Intent;

import com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSoundTips.RecordPersonSoundTipsFragment;

import app.base.ActivityPresenter;

public class RecordPersonSoundTipsPresenter extends ActivityPresenter<RecordPersonSoundTipsFragment> {

    public RecordPersonSoundTipsPresenter(RecordPersonSoundTipsFragment fragment) {
        super(fragment);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 20004
            && resultCode == 10001) {
            getView().getActivityCompact().setResult(resultCode, data);
            getView().finish();
        }
    }
}
