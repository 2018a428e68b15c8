/*
 * Contract for presenters that switch the login mode shown and carry a CaptureCallback model.
 */
package app.presenter;

import app.route.Presenter;
import app.capture.callback.CaptureCallback;

/**
 * 功能: 更换登录mode
 */
public interface LoginView extends Presenter {

    void showLoginMode(int type, boolean force, boolean askLast, boolean stats);

    void setModel(CaptureCallback model);
    CaptureCallback getModel();

}
