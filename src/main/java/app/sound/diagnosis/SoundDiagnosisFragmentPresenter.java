/*
 * Presenter for the sound diagnosis fragment whose activity-result handler only forwards to the
 * base ActivityPresenter, so all result handling comes from the parent class.
 */
package app.sound.diagnosis;

import android.content.Intent;

import com.brisatix.rennevel.ui.setting.sound.diagnosis.SoundDiagnosisFragment;

import app.base.ActivityPresenter;

public class SoundDiagnosisFragmentPresenter extends ActivityPresenter<SoundDiagnosisFragment> {

    public SoundDiagnosisFragmentPresenter(SoundDiagnosisFragment view) {
        super(view);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
    }
}
