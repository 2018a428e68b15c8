/*
 * Picks the sound to edit from the view model's full list by comparing the argument with each
 * sound's voice id, and keeps it in sound for the play and re-record buttons. The list is
 * requested at the end of onViewCreated, after every observer is attached. Until it arrives, or if
 * no voice id matches, sound stays null and both buttons do nothing. The play label follows the
 * view model's playing flag.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.UpdatePersonSound;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;

import app.core.navigation.router.Router;
import app.page.route2.Routes;
import app.sound.update.presenter.UpdatePersonSoundPresenter;

/**
 * Editing of an own recorded sound (/page/setting/sound/dialect/update/sound), the one whose voice
 * id is the "person_sound_id" argument: its name, a sample amount played with its recordings
 * ({@link UpdatePersonSoundPresenter#playAmount}) and recording it again (request 20003), after
 * which the presenter loads the sounds again and hands the result back.
 */
public class UpdatePersonSoundFragment extends BaseRenneVelFragment<UpdatePersonSoundPresenter> {

    /**
     * Request code for recording this sound again, which the recording page answers with
     * RESULT_UPDATED when its save succeeds.
     */
    public static final int REQUEST_RERECORD = 20003;

    public TextView tvName;
    public TextView tvPlay;
    public PersonSound sound;

    public static UpdatePersonSoundFragment newInstance() {
        return new UpdatePersonSoundFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_update_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvName = view.findViewById(R.id.tv_name);
        tvPlay = view.findViewById(R.id.tv_play);
        String voiceId = getArguments() == null ? null : getArguments().getString("person_sound_id");
        getPresenter().viewModel.getPersonSounds().observe(getViewLifecycleOwner(), sounds -> {
            for (PersonSound s : sounds) {
                // Matches on voice id, while play and re-record use the sound's id; if voice ids
                // repeat, the last match is kept.
                if (TextUtils.equals(voiceId, s.getVoice_id())) {
                    sound = s;
                    tvName.setText(s.getPackage_name());
                }
            }
        });
        getPresenter().viewModel.getPlaying().observe(getViewLifecycleOwner(), playing ->
                tvPlay.setText(Boolean.TRUE.equals(playing) ? R.string.sound_playing : R.string.sound_play_amount));
        tvPlay.setOnClickListener(v -> {
            if (sound != null) {
                // Plays by the sound's id, not by its voice id.
                getPresenter().playAmount(sound.getId());
            }
        });
        view.findViewById(R.id.tv_rerecord).setOnClickListener(v -> {
            if (sound != null) {
                // Passing the id and name makes the recording page record into this sound's
                // directory and save it as an update rather than as a new sound.
                Router.getInstance().build(Routes.PAGE_SETTING_SOUND_DIALECT_RECORD_SOUND)
                        .withString("person_sound_id", sound.getId()).withString("person_sound_name", sound.getPackage_name())
                        .navigation(getActivity(), REQUEST_RERECORD);
            }
        });
        // Requested last so that the observers above receive the result.
        getPresenter().viewModel.refresh(getLoadingView());
    }
}
