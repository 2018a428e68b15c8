/*
 * Presenter for the result fragment; it holds only the fragment reference passed to the base
 * presenter.
 */
package app.camera.result;

import com.brisatix.rennevel.ui.camera.result.ResultFragment;

import app.base.ActivityPresenter;

public class ResultPresenter extends ActivityPresenter<ResultFragment> {

    public ResultPresenter(ResultFragment fragment) {
        super(fragment);
    }
}
