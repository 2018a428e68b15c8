package com.brisatix.rennevel.ui.camera.fullscreen;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.camera.fullscreen.FullScreenPhotoPresenter;

/**
 * Full screen photo page. Only its presenter, {@link FullScreenPhotoPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class FullScreenPhotoFragment extends BaseRenneVelFragment<FullScreenPhotoPresenter> {

    public static FullScreenPhotoFragment newInstance() {
        return new FullScreenPhotoFragment();
    }
}
