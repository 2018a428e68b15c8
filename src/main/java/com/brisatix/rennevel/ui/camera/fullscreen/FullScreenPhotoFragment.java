package com.brisatix.rennevel.ui.camera.fullscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.bumptech.glide.Glide;

import app.camera.fullscreen.FullScreenPhotoPresenter;

/**
 * Full screen photo page. Its presenter, {@link FullScreenPhotoPresenter}, holds nothing of its
 * own: the page shows in its photo view the picture at the "url" (or the file at the "path") it is
 * opened with.
 */
public class FullScreenPhotoFragment extends BaseRenneVelFragment<FullScreenPhotoPresenter> {

    public static FullScreenPhotoFragment newInstance() {
        return new FullScreenPhotoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView photo = (ImageView) inflater.inflate(R.layout.full_screen_photo_fragment, container, false);
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        Glide.with(this).load(bundle.getString("url", bundle.getString("path"))).into(photo);
        return photo;
    }
}
