/*
 * Presenter for a sound notification settings fragment that keeps a broadcast view model taken
 * from that fragment.
 */
package app.setting.sound.notification;

import com.brisatix.rennevel.ui.setting.sound.broadcast.SoundSettingBroadcastViewModel;
import com.brisatix.rennevel.ui.setting.sound.notification.SoundSettingNotificationFragment;

import app.base.ActivityPresenter;

public class SoundNotificationPresenter extends ActivityPresenter<SoundSettingNotificationFragment> {

    public SoundSettingBroadcastViewModel broadcastViewModel;

    public SoundNotificationPresenter(SoundSettingNotificationFragment fragment) {
        super(fragment);
        // Resolved once in the constructor through the fragment's provider, so the fragment must
        // be able to supply it when the presenter is built.
        broadcastViewModel = fragment.getViewModelProvider().get(SoundSettingBroadcastViewModel.class);
    }

}
