/*
 * Ties LoginFragment's view fields to the inflated layout, one resource id per field, and releases
 * them again later. The constructor must run with the fragment's root view before any of those
 * fields is read. unbind then nulls the same twenty-four fields and drops the target. The pair
 * forms a one-shot cycle, because a second unbind throws. The field lists in the constructor and
 * in unbind must stay in step.
 */
package com.brisatix.rennevel.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.WInputView;

/**
 * ButterKnife binding of LoginFragment's annotated views (looked up by ButterKnife.bind in
 * BaseRenneVelFragment); clears them again on unbind.
 */
public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value afterwards is how a repeated unbind is
     * detected.
     */
    public LoginFragment target;

    /**
     * Each lookup throws, naming the quoted field, when the id is missing from source or, for the
     * typed lookups, when the view has a different class.
     */
    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        // The two underline views are kept as plain View, so any view type in the layout satisfies
        // them.
        target.linePhone = Utils.findRequiredView(source, R.id.widget_input_line_phone, "field 'linePhone'");
        target.linePassword = Utils.findRequiredView(source, R.id.widget_input_line_password, "field 'linePassword'");
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.login_logo, "field 'ivLogo'", ImageView.class);
        // wivPhone is the custom WInputView; giving that id another view class in the layout makes
        // this cast fail.
        target.wivPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'wivPhone'", WInputView.class);
        target.tvGetSms = Utils.findRequiredViewAsType(source, R.id.login_get_sms, "field 'tvGetSms'", TextView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'etPassword'", EditText.class);
        target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.login_forget_password, "field 'tvForgetPassword'", TextView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.login_login, "field 'btnLogin'", Button.class);
        target.tvRegister = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'tvRegister'", TextView.class);
        target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", RelativeLayout.class);
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
        target.ivLoginProtocol = Utils.findRequiredViewAsType(source, R.id.iv_login_protocol, "field 'ivLoginProtocol'", ImageView.class);
        // The WeChat and Alipay login rows are bound as LinearLayout; changing their container
        // type in the layout requires changing these classes too.
        target.llWechatLogin = Utils.findRequiredViewAsType(source, R.id.ll_wechat_login, "field 'llWechatLogin'", LinearLayout.class);
        target.llAlipayLogin = Utils.findRequiredViewAsType(source, R.id.ll_alipay_login, "field 'llAlipayLogin'", LinearLayout.class);
        target.tvSms = Utils.findRequiredViewAsType(source, R.id.login_sms, "field 'tvSms'", TextView.class);
        target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", RelativeLayout.class);
        target.ivSmsClear = Utils.findRequiredViewAsType(source, R.id.sms_clear, "field 'ivSmsClear'", ImageView.class);
        target.ivPasswordClear = Utils.findRequiredViewAsType(source, R.id.password_clear, "field 'ivPasswordClear'", ImageView.class);
        target.ivPasswordVisible = Utils.findRequiredViewAsType(source, R.id.password_visible, "field 'ivPasswordVisible'", ImageView.class);
        target.ivPlaceholder = Utils.findRequiredViewAsType(source, R.id.login_place_holder_img, "field 'ivPlaceholder'", ImageView.class);
        target.tvPlaceHolder = Utils.findRequiredViewAsType(source, R.id.login_place_holder_text, "field 'tvPlaceHolder'", TextView.class);
        target.llPlaceHolder = Utils.findRequiredViewAsType(source, R.id.login_place_holder_layout, "field 'llPlaceHolder'", RelativeLayout.class);
        target.llForgetPassword = Utils.findRequiredViewAsType(source, R.id.ll_forget_password, "field 'llForgetPassword'", LinearLayout.class);
        target.llGetSms = Utils.findRequiredViewAsType(source, R.id.ll_get_sms, "field 'llGetSms'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // A second call fails fast instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so any later call sees the binding
        // as released.
        this.target = null;

        // Nulling every view lets the views be collected while the fragment instance itself lives
        // on, for example on the back stack.
        target.linePhone = null;
        target.linePassword = null;
        target.ivLogo = null;
        target.wivPhone = null;
        target.tvGetSms = null;
        target.etPassword = null;
        target.tvForgetPassword = null;
        target.btnLogin = null;
        target.tvRegister = null;
        target.loginLayout = null;
        target.tvProtocol = null;
        target.ivLoginProtocol = null;
        target.llWechatLogin = null;
        target.llAlipayLogin = null;
        target.tvSms = null;
        target.loginPassword = null;
        target.ivSmsClear = null;
        target.ivPasswordClear = null;
        target.ivPasswordVisible = null;
        target.ivPlaceholder = null;
        target.tvPlaceHolder = null;
        target.llPlaceHolder = null;
        target.llForgetPassword = null;
        target.llGetSms = null;
    }
}
