/*
 * The page shows two states, loaded in different ways. The payment broadcast text comes from the
 * presenter's view model LiveData, rendered by the shared showPushSound. The promotions switch is
 * read once by a direct BooleanQueryLoader task. The switch's listener is attached only after that
 * read succeeds, and its changes go to the presenter.
 */
package com.brisatix.rennevel.ui.setting.sound.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.setting.sound.SoundSettingFragment;

import app.base.ErrorObserver;
import app.setting.sound.policy.SoundBroadcastPresenter;
import app.setting.sound2.BooleanQueryLoader;
import async.task.TaskRunner;

/**
 * Broadcast policy page (/page/setting/sound/broadcast): the switch of the promotions broadcast,
 * read from the server and saved through {@link SoundBroadcastPresenter#updateBroadcastPolicy},
 * and the payment broadcast's state from the shared settings view model.
 */
public class SoundSettingBroadcastFragment extends BaseRenneVelFragment<SoundBroadcastPresenter> {

    /**
     * Promotions broadcast switch; it has no listener until the server state has been applied.
     */
    public CompoundButton swActivity;
    public TextView tvPushSound;

    public static SoundSettingBroadcastFragment newInstance() {
        return new SoundSettingBroadcastFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_broadcast_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swActivity = view.findViewById(R.id.sw_activity_broadcast);
        tvPushSound = view.findViewById(R.id.tv_push_sound);
        // Uses the same rendering as the main sound page so both show the payment broadcast alike.
        getPresenter().viewModel.getUserSetting().observe(getViewLifecycleOwner(), setting ->
                SoundSettingFragment.showPushSound(tvPushSound, setting));
        // Reloads the settings on every view creation.
        getPresenter().viewModel.refreshSettings(getLoadingView());
        // Only success is handled: if the query fails, the switch keeps its layout state and no
        // listener is attached, so toggling it saves nothing.
        TaskRunner.direct().startTask(new BooleanQueryLoader(getLoadingView()), new BooleanQueryLoader.BooleanQueryRequest(),
                new ErrorObserver<BooleanQueryLoader.BooleanQueryResult>() {
                    @Override
                    public void onSuccess(BooleanQueryLoader.BooleanQueryResult result) {
                        // A missing response or a result that is null or false counts as off; only
                        // Boolean.TRUE turns it on.
                        boolean open = result.getResponse() != null && Boolean.TRUE.equals(result.getResponse().result);
                        // Posting to the view runs the update on the UI thread even if the
                        // callback arrives elsewhere.
                        swActivity.post(() -> {
                            // The checked state is set before the listener is attached, so
                            // applying the server value does not call updateBroadcastPolicy; only
                            // later user toggles do.
                            swActivity.setChecked(open);
                            swActivity.setOnCheckedChangeListener((button, checked) ->
                                    getPresenter().updateBroadcastPolicy(checked));
                        });
                    }
                });
    }
}
