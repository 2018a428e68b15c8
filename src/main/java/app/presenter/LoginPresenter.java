/*
 * Base for login presenters: it stores a CaptureCallback model and turns refresh and flag changes
 * into calls of showLoginMode with type 1. showLoginMode itself is left to subclasses. setModel
 * must run before setFlags, which uses the model directly.
 */
package app.presenter;

import android.content.Context;

import app.route.PageView;
import app.route.Presenter;
import app.capture.callback.CaptureCallback;

/**
 * 功能: 登录显示对应模式的问题
 */
public abstract class LoginPresenter extends BasePresenter implements LoginView {


    public CaptureCallback model;

    public LoginPresenter(Context context, PageView<? extends Presenter> view) {
        super(context, view);
    }

    @Override
    public void setModel(CaptureCallback model) {
        this.model = model;
    }

    @Override
    public CaptureCallback getModel() {
        return this.model;
    }

    @Override
    public void refresh() {
        // A refresh always forces mode type 1, with no ask-last and no stats.
        showLoginMode(1, true, false, false);
    }

    @Override
    public void setFlags(boolean refresh, boolean hint) {
        // Order matters: the model is told the capture failed, the mode is redrawn, and only then
        // is capture started again. A null model throws here before any mode change.
        model.onCaptureFail();
        showLoginMode(1, refresh, hint, false);
        model.onCaptureStart();
    }

}
