package com.brisatix.rennevel.ui.camera.fullscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.camera.fullscreen.FullScreenPhotoPresenter;

/**
 * Full screen photo page. Its presenter, {@link FullScreenPhotoPresenter}, holds nothing of its
 * own: the page shows its photo view.
 */
public class FullScreenPhotoFragment extends BaseRenneVelFragment<FullScreenPhotoPresenter> {

    public static FullScreenPhotoFragment newInstance() {
        return new FullScreenPhotoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.full_screen_photo_fragment, container, false);
    }
}
