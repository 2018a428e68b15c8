package com.brisatix.rennevel.widget.dialogs;

import android.content.Context;

import app.loading.LoadingView2;
import app.ui.dialog.LoadingDialog2;

/**
 * The app's loading dialog: the shared {@link LoadingDialog2} that can also stand wherever a
 * {@link LoadingView2} is expected (use cases, login flows, uploads).
 */
public class LoadingDialog extends LoadingDialog2 implements LoadingView2 {

    public LoadingDialog(Context context) {
        super(context);
        // The loading dialog is modal: the back key does not close it while work runs.
        setCancelable(false);
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    /**
     * An error ends the loading state; the message itself is shown by the caller.
     */
    @Override
    public void showError(String message) {
        dismissDialog();
    }

    public void startLoading() {
        showDialog();
    }

    public void dismissLoading() {
        dismissDialog();
    }
}
