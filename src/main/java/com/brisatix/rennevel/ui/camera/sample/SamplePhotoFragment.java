package com.brisatix.rennevel.ui.camera.sample;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.camera.sample.SamplePhotoPresenter;

/**
 * Sample photo page of the camera. Only its presenter, {@link SamplePhotoPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class SamplePhotoFragment extends BaseRenneVelFragment<SamplePhotoPresenter> {

    public static SamplePhotoFragment newInstance() {
        return new SamplePhotoFragment();
    }
}
