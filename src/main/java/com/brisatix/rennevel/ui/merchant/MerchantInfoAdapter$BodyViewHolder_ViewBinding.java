/*
 * ButterKnife view binding for MerchantInfoAdapter.BodyViewHolder. The constructor looks up each
 * of the holder's five views in the item layout and assigns them to its fields. unbind clears
 * those fields and the stored target. unbind may run once; a second call throws.
 */
package com.brisatix.rennevel.ui.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;

import butterknife.internal.Utils;

public class MerchantInfoAdapter$BodyViewHolder_ViewBinding implements Unbinder {

    public MerchantInfoAdapter.BodyViewHolder target;

    @UiThread
    public MerchantInfoAdapter$BodyViewHolder_ViewBinding(MerchantInfoAdapter.BodyViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when an id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.adapter_merchant_info_module_item_text, "field 'tvName'", TextView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.adapter_merchant_info_module_item_icon, "field 'imgIcon'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.adapter_merchant_info_module_item_status, "field 'tvStatus'", TextView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.adapter_merchant_info_module_item_text_tip, "field 'tvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        MerchantInfoAdapter.BodyViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the IllegalStateException
        // above.
        this.target = null;

        target.tvName = null;
        target.imgIcon = null;
        target.tvStatus = null;
        target.ivNext = null;
        target.tvTip = null;
    }

}
