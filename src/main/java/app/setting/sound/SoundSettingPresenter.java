/*
 * Presenter for the sound settings screen. After any activity result it stops sound diagnosis
 * listening unless auto optimizing is running, then refreshes the broadcast settings through the
 * view model taken from the fragment's provider.
 */
package app.setting.sound;

import android.content.Intent;

import com.brisatix.rennevel.ui.setting.sound.SoundSettingFragment;
import com.brisatix.rennevel.ui.setting.sound.broadcast.SoundSettingBroadcastViewModel;

import app.base.ActivityPresenter;
import app.diagnosis.SoundDiagnosisManager;

public class SoundSettingPresenter extends ActivityPresenter<SoundSettingFragment> {

    public SoundSettingBroadcastViewModel broadcastViewModel;

    public SoundSettingPresenter(SoundSettingFragment view) {
        super(view);
        broadcastViewModel = view.getViewModelProvider().get(SoundSettingBroadcastViewModel.class);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first, before the diagnosis check and the refresh.
        super.handleActivityResult(requestCode, resultCode, data);
        // The receiver stays registered while auto optimization runs; otherwise it is unregistered
        // every time a result comes back.
        if (!SoundDiagnosisManager.getInstance().isAutoOptimizing()) {
            SoundDiagnosisManager.getInstance().unregisterReceiver();
        }
        // The refresh runs for every request and result code, not only for those from diagnosis.
        broadcastViewModel.refreshSettings(getView().getLoadingView());
    }
}
