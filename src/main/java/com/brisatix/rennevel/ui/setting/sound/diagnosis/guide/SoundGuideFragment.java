/*
 * Supplies the guide page's content: a fragment that only inflates a fixed layout and leaves any
 * behavior to its base class and presenter.
 */
package com.brisatix.rennevel.ui.setting.sound.diagnosis.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.sound.diagnosis.guide.SoundGuideFragmentPresenter;

/**
 * Voice broadcast guide page (/page/setting/sound/guide): the guide's text; its presenter holds
 * nothing of its own.
 */
public class SoundGuideFragment extends BaseRenneVelFragment<SoundGuideFragmentPresenter> {

    public static SoundGuideFragment newInstance() {
        return new SoundGuideFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false so the view is not attached here; the fragment manager adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.sound_guide_fragment, container, false);
    }
}
