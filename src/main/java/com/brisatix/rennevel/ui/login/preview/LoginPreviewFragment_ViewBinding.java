/*
 * ButterKnife Unbinder that copies four views from the inflated layout into the fragment's public
 * fields and sets them to null again on unbind.
 */
package com.brisatix.rennevel.ui.login.preview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.video.LoginPreviewVideoPlayer;

import butterknife.internal.Utils;

public class LoginPreviewFragment_ViewBinding implements Unbinder {
    public LoginPreviewFragment target;

    /**
     * findRequiredViewAsType throws if an id is missing from the layout or has a different view
     * type, so a layout change that drops one fails at bind time.
     */
    @UiThread
    public LoginPreviewFragment_ViewBinding(LoginPreviewFragment target, View source) {
        this.target = target;

        target.bgLoginVideo = Utils.findRequiredViewAsType(source, R.id.bg_login_video, "field 'bgLoginVideo'", ImageView.class);
        target.btnAccount = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'btnAccount'", Button.class);
        target.btnRegister = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'btnRegister'", Button.class);
        target.loginVideoPlayer = Utils.findRequiredViewAsType(source, R.id.login_video, "field 'loginVideoPlayer'", LoginPreviewVideoPlayer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginPreviewFragment target = this.target;
        // A second unbind throws because target was already cleared; nulling target first makes
        // the binder single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgLoginVideo = null;
        target.btnAccount = null;
        target.btnRegister = null;
        target.loginVideoPlayer = null;
    }
}
