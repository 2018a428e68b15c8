/*
 * Binds one bank promotion record to a list row: the image, three texts and the button label come
 * from the record's extra map. The button always routes to the extra's "button_url", while tapping
 * the whole row routes to the record's jump URL only when the record is linked. Each bind sends a
 * tracking event with the flag true, and a row click sends the same event with false. The view
 * fields are filled by BankPromoViewHolder_ViewBinding before any bind.
 */
package com.brisatix.rennevel.ui.finance.card.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;

import app.glide.helper.ImageLoader;
import app.util3.EventTracker;
import app.core.navigation.router.Router;

public class BankPromoViewHolder extends BaseRenneVelViewHolder<Content.Record> {
    @BindView(com.brisatix.rennevel.R.id.rl_bank_promo)
    public RelativeLayout rlBankPromo;
    @BindView(com.brisatix.rennevel.R.id.bank_promo_img)
    public ImageView ivBankPromoImg;
    @BindView(com.brisatix.rennevel.R.id.bank_promo_name)
    public TextView tvBankPromoName;
    @BindView(com.brisatix.rennevel.R.id.bank_promo_desc)
    public TextView tvBankPromoDesc;
    @BindView(com.brisatix.rennevel.R.id.bank_promo_link)
    public TextView tvBankPromoBtn;

    public BankPromoViewHolder(View itemView, BrisatixRecyclerViewAdapter renneVelAdapter) {
        super(itemView, renneVelAdapter);
    }

    @Override
    public void onSingleResponse(Content.Record record) {
        // A missing key shows empty text.
        ImageLoader.loadNoPlaceholder(ivBankPromoImg, record.getExtra().get("icon"));
        tvBankPromoName.setText(record.getExtra().get("main_title"));
        tvBankPromoDesc.setText(record.getExtra().get("subtitle"));
        tvBankPromoBtn.setText(record.getExtra().get("button_name"));
        // The lambda captures this bind's record, and each bind replaces the listener, so a
        // recycled holder never opens an earlier record's button URL.
        tvBankPromoBtn.setOnClickListener(v -> {
            Router.getInstance().build(record.getExtra().get("button_url")).navigate(getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // This runs on every bind, so a row scrolled back into view is reported again.
        EventTracker.trackPublicOpFieldEvent("yhhz_yhkgl_jsbkhd", record.getTitle(), record.getJump_url(), record.getPcid(), true);
        if (record.is_linked()) {
            rlBankPromo.setOnClickListener(v -> {
                Router.getInstance().build(record.getJump_url()).navigate(getContext());
                EventTracker.trackPublicOpFieldEvent("yhhz_yhkgl_jsbkhd", record.getTitle(), record.getJump_url(), record.getPcid(), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            // Holders are recycled, so without clearing, an unlinked record could keep a listener
            // from an earlier linked record and open that record's URL.
            rlBankPromo.setOnClickListener(null);
        }
    }
}
