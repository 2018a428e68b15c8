/*
 * The settings page is one text row driven by the shared broadcast view model's userSetting
 * LiveData, plus seven navigation rows. Each row opens its route for a result with the same
 * request code. The settings are refreshed each time the view is created.
 */
package com.brisatix.rennevel.ui.setting.sound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.UserSetting;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.core.navigation.router.Router;
import app.page.route2.Routes;
import app.setting.sound.SoundSettingPresenter;

/**
 * Voice broadcast settings page (/page/setting/sound): the merchant's broadcast settings that its
 * presenter's view model loads, and a row for each of its sub-pages. A sub-page is opened for a
 * result, so the settings are loaded again when it returns.
 */
public class SoundSettingFragment extends BaseRenneVelFragment<SoundSettingPresenter> {

    /**
     * Shared by every row, so the returning sub-page's result cannot tell which row was opened.
     */
    public static final int REQUEST_SUB_PAGE = 30001;

    /**
     * Shows the payment broadcast state from the loaded settings.
     */
    public TextView tvPushSound;

    public static SoundSettingFragment newInstance() {
        return new SoundSettingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvPushSound = view.findViewById(R.id.tv_push_sound);
        // Each row gets the same handler; only its route differs.
        openOnClick(view, R.id.tv_sound_broadcast, Routes.PAGE_SETTING_SOUND_BROADCAST);
        openOnClick(view, R.id.tv_sound_notification, Routes.PAGE_SETTING_SOUND_NOTIFICATION);
        openOnClick(view, R.id.tv_sound_dialect, Routes.PAGE_SETTING_SOUND_DIALECT);
        openOnClick(view, R.id.tv_sound_store, Routes.APP_PAGE_SETTING_SOUND_PROFILE_STORE_LIST);
        openOnClick(view, R.id.tv_sound_device, Routes.PAGE_SETTING_SOUND_DEVICE);
        openOnClick(view, R.id.tv_sound_diagnosis, Routes.PAGE_SETTING_SOUND_DIAGNOSIS);
        openOnClick(view, R.id.tv_sound_guide, Routes.PAGE_SETTING_SOUND_GUIDE);
        // Every posted setting, including a null one, goes through showPushSound, so the row
        // always shows on or off.
        getPresenter().broadcastViewModel.getUserSetting().observe(getViewLifecycleOwner(), setting ->
                showPushSound(tvPushSound, setting));
        // Runs on every view creation, so the row is reloaded after a recreation as well.
        getPresenter().broadcastViewModel.refreshSettings(getLoadingView());
    }

    /** The payment broadcast's state (push_sound 1: on) as the setting pages show it. */
    public static void showPushSound(TextView view, UserSetting setting) {
        view.setText(setting != null && setting.push_sound == 1 ? R.string.sound_push_on : R.string.sound_push_off);
    }

    private void openOnClick(View view, int id, String path) {
        // Starts the route from the host activity with REQUEST_SUB_PAGE, so the result comes back
        // to the activity.
        view.findViewById(id).setOnClickListener(v ->
                Router.getInstance().build(path).navigation(getActivity(), REQUEST_SUB_PAGE));
    }
}
