/*
 * Binds the fragment's three view fields to views under a given root and clears them on unbind.
 * The constructor must run before unbind, and unbind may run only once.
 */
package com.brisatix.rennevel.ui.setting.authorization.fingerprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;

public class FingerprintFragment_ViewBinding implements Unbinder {
    public FingerprintFragment target;

    @UiThread
    public FingerprintFragment_ViewBinding(FingerprintFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so a layout mismatch surfaces at bind time.
        target.ivGuide = Utils.findRequiredViewAsType(source, R.id.icon_guide, "field 'ivGuide'", ImageView.class);
        target.fingerprintProtocol = Utils.findRequiredViewAsType(source, R.id.fingerprint_protocol, "field 'fingerprintProtocol'", TextView.class);
        target.fingerprintSwitch = Utils.findRequiredViewAsType(source, R.id.fingerprint_switch, "field 'fingerprintSwitch'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FingerprintFragment target = this.target;
        // target is nulled on the first call, so any second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGuide = null;
        target.fingerprintProtocol = null;
        target.fingerprintSwitch = null;
    }
}
