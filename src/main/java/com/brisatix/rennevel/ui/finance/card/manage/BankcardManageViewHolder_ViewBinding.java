/*
 * Assigns each view field of BankcardManageViewHolder by looking up its id in the row view, and
 * clears those fields on unbind. The constructor must run before the holder renders data. Unbind
 * works once; a second call throws because the target is already null.
 */
package com.brisatix.rennevel.ui.finance.card.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.WBankStatusView;

import butterknife.internal.Utils;

public class BankcardManageViewHolder_ViewBinding implements Unbinder {

    public BankcardManageViewHolder target;

    @UiThread
    public BankcardManageViewHolder_ViewBinding(BankcardManageViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or has another type, and the quoted
        // field name goes into that error message.
        target.ivBackground            = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.ivBankcardManageImg     = Utils.findRequiredViewAsType(source, R.id.bankcard_manage_img, "field 'ivBankcardManageImg'", ImageView.class);
        target.tvBankcardManageName    = Utils.findRequiredViewAsType(source, R.id.bankcard_manage_name, "field 'tvBankcardManageName'", TextView.class);
        target.tvBankcardManageType    = Utils.findRequiredViewAsType(source, R.id.bankcard_manage_type, "field 'tvBankcardManageType'", TextView.class);
        target.tvBankcardManageNum     = Utils.findRequiredViewAsType(source, R.id.bankcard_manage_num, "field 'tvBankcardManageNum'", TextView.class);
        // This view is looked up as WBankStatusView, matching the field's declared type.
        target.tvBankcardManageVerifySign     = Utils.findRequiredViewAsType(source, R.id.bankcard_manage_verify_sign, "field 'tvBankcardManageVerifySign'", WBankStatusView.class);
        target.tvPromoBanner = Utils.findRequiredViewAsType(source, R.id.tv_promo_banner, "field 'tvPromoBanner'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BankcardManageViewHolder target = this.target;
        // Clearing target before the fields lets a repeated unbind be detected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.ivBackground            = null;
        target.ivBankcardManageImg     = null;
        target.tvBankcardManageName    = null;
        target.tvBankcardManageType    = null;
        target.tvBankcardManageNum     = null;
        target.tvBankcardManageVerifySign     = null;
        target.tvPromoBanner = null;
    }
}
