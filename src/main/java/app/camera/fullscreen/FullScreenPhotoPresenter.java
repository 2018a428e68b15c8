/*
 * Presenter for the full-screen photo fragment; it adds nothing beyond the base presenter bound to
 * that fragment.
 */
package app.camera.fullscreen;

import com.brisatix.rennevel.ui.camera.fullscreen.FullScreenPhotoFragment;

import app.base.ActivityPresenter;

public class FullScreenPhotoPresenter extends ActivityPresenter<FullScreenPhotoFragment> {

    public FullScreenPhotoPresenter(FullScreenPhotoFragment fragment) {
        super(fragment);
    }
}
