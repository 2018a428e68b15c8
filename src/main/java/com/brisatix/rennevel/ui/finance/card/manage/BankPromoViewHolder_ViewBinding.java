/*
 * Connects the holder's five public view fields to views in the row layout by resource id, and
 * releases them again. The constructor looks up each id under the source view and checks that the
 * view has the declared class. unbind nulls those same fields and drops the target, so each
 * binding can be cleared only once.
 */
package com.brisatix.rennevel.ui.finance.card.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;

public class BankPromoViewHolder_ViewBinding implements Unbinder {
    public BankPromoViewHolder target;

    @UiThread
    public BankPromoViewHolder_ViewBinding(BankPromoViewHolder target, View source) {
        this.target = target;
        // ButterKnife throws if the id is absent or the view has another type, and the quoted
        // field name appears in that error.
        target.rlBankPromo = Utils.findRequiredViewAsType(source, R.id.rl_bank_promo, "field 'rlBankPromo'", RelativeLayout.class);
        target.ivBankPromoImg = Utils.findRequiredViewAsType(source, R.id.bank_promo_img, "field 'ivBankPromoImg'", ImageView.class);
        target.tvBankPromoName = Utils.findRequiredViewAsType(source, R.id.bank_promo_name, "field 'tvBankPromoName'", TextView.class);
        target.tvBankPromoDesc = Utils.findRequiredViewAsType(source, R.id.bank_promo_desc, "field 'tvBankPromoDesc'", TextView.class);
        target.tvBankPromoBtn = Utils.findRequiredViewAsType(source, R.id.bank_promo_link, "field 'tvBankPromoBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BankPromoViewHolder target = this.target;
        // A second unbind call has no target left, so it fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rlBankPromo = null;
        target.ivBankPromoImg = null;
        target.tvBankPromoName = null;
        target.tvBankPromoDesc = null;
        target.tvBankPromoBtn = null;
    }
}
