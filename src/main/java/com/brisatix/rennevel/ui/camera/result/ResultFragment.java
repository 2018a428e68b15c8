package com.brisatix.rennevel.ui.camera.result;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.camera.result.ResultPresenter;

/**
 * Camera result page. Only its presenter, {@link ResultPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class ResultFragment extends BaseRenneVelFragment<ResultPresenter> {

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }
}
