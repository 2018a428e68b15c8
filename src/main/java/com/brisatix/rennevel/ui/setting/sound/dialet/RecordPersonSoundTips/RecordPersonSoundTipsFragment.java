package com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSoundTips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.core.navigation.router.Router;
import app.page.route2.Routes;
import app.sound.tips.presenter.RecordPersonSoundTipsPresenter;

/**
 * Recording tips page (/page/setting/sound/dialect/record/tips): the tips and the button that
 * opens the recording page; a recorded sound it hands back (request 20004, result 10001) is passed
 * on to the caller by {@link RecordPersonSoundTipsPresenter}.
 */
public class RecordPersonSoundTipsFragment extends BaseRenneVelFragment<RecordPersonSoundTipsPresenter> {

    public static final int REQUEST_RECORD = 20004;

    public static RecordPersonSoundTipsFragment newInstance() {
        return new RecordPersonSoundTipsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_record_tips_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_start_record).setOnClickListener(v ->
                Router.getInstance().build(Routes.PAGE_SETTING_SOUND_DIALECT_RECORD_SOUND).navigation(getActivity(), REQUEST_RECORD));
    }
}
