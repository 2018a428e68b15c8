/*
 * When an activity result comes back and the sound diagnosis manager reports no auto-optimization
 * in progress, the presenter unregisters the manager's receiver and finishes the hosting activity;
 * otherwise the screen stays open.
 */
package app.sound.diagnosis;

import android.content.Intent;

import com.brisatix.rennevel.ui.setting.sound.diagnosis.SoundDiagnosisActivity;

import app.base.ActivityPresenter;
import app.diagnosis.SoundDiagnosisManager;

public class SoundDiagnosisActivityPresenter extends ActivityPresenter<SoundDiagnosisActivity> {

    public SoundDiagnosisActivityPresenter(SoundDiagnosisActivity view) {
        super(view);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (!SoundDiagnosisManager.getInstance().isAutoOptimizing()) {
            SoundDiagnosisManager.getInstance().unregisterReceiver();
            getView().getActivityCompact().finish();
        }
    }
}
