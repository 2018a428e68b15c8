/*
 * Shows the push sound setting. Once the view exists, the fragment finds the text view and
 * observes the user setting of the presenter's broadcast view model. Each update is rendered
 * through SoundSettingFragment.showPushSound, and the fragment then asks the view model to refresh
 * its settings, passing the loading view.
 */
package com.brisatix.rennevel.ui.setting.sound.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.setting.sound.SoundSettingFragment;

import app.setting.sound.notification.SoundNotificationPresenter;

/**
 * Notification sound page (/page/setting/sound/notification): the payment broadcast's state that
 * {@link SoundNotificationPresenter}'s settings view model loads.
 */
public class SoundSettingNotificationFragment extends BaseRenneVelFragment<SoundNotificationPresenter> {

    public TextView tvPushSound;

    public static SoundSettingNotificationFragment newInstance() {
        return new SoundSettingNotificationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_notification_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvPushSound = view.findViewById(R.id.tv_push_sound);
        // The observation is tied to the view's lifecycle owner, not the fragment's, so it ends
        // together with this view.
        getPresenter().broadcastViewModel.getUserSetting().observe(getViewLifecycleOwner(), setting ->
                SoundSettingFragment.showPushSound(tvPushSound, setting));
        // The refresh starts only after the observer is attached; the loading view is handed over
        // for the refresh to use.
        getPresenter().broadcastViewModel.refreshSettings(getLoadingView());
    }
}
