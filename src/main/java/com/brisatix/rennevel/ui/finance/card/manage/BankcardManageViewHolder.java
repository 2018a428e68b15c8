/*
 * Binds one bank card record into a list row. It loads the icon and background images, picks a
 * status badge from the default and verify status, and shows the last four digits, the bank name
 * and a public or private type label. A promo banner appears only when no badge branch chose a
 * visible state. Clicking the row opens one of three pages, chosen by the extra's account verify
 * id and the verify status. The view fields are assigned by the companion binding class.
 */
package com.brisatix.rennevel.ui.finance.card.manage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.widget.WBankStatusView;

import java.util.HashMap;
import java.util.Map;

import app.core.navigation.router.Router;
import app.glide.helper.ImageLoader;

public class BankcardManageViewHolder extends BaseRenneVelViewHolder<BankcardManageModel.RecordsBean> {

    @BindView(R.id.iv_background)
    public ImageView       ivBackground;

    @BindView(R.id.bankcard_manage_img)
    public ImageView       ivBankcardManageImg;

    @BindView(R.id.bankcard_manage_name)
    public TextView        tvBankcardManageName;

    @BindView(R.id.bankcard_manage_type)
    public TextView        tvBankcardManageType;

    @BindView(R.id.bankcard_manage_num)
    public TextView        tvBankcardManageNum;

    /**
     * Status badge widget, switched by the branches in onSingleResponse between default-card,
     * in-progress, failed and hidden states.
     */
    @BindView(R.id.bankcard_manage_verify_sign)
    public WBankStatusView tvBankcardManageVerifySign;

    @BindView(R.id.tv_promo_banner)
    public TextView        tvPromoBanner;


    public BankcardManageViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onSingleResponse(BankcardManageModel.RecordsBean recordsBean) {
        ImageLoader.loadNoPlaceholder(ivBankcardManageImg, recordsBean.getBank_icon());
        ImageLoader.loadNoPlaceholder(ivBackground, recordsBean.getBank_back());
        // Set visible on every bind because RecyclerView rows are recycled; the branches below
        // then pick which badge state to show.
        tvBankcardManageVerifySign.setVisibility(View.VISIBLE);
        int defaultStatus = recordsBean.getDefault_status();
        int verifyStatus = recordsBean.getVerify_status();
        BankcardManageModel.RecordsBean.Extra extra = recordsBean.getExtra();
        // Only a card that shows no status badge may show the promo banner
        boolean promoBankcard = true;
        // Branch order matters: a default verified card (default 1, verify 2) wins first, then
        // in-progress (verify 1, or verify 0 with a non-zero process status), then failed (verify
        // 3), else no badge. Example: default 0, verify 3 shows the failed badge and blocks the
        // banner.
        if (defaultStatus == 1 && verifyStatus == 2) {
            // The flag temporarily carries whether the type is 2 into showDefaultCard, then is
            // cleared so the banner stays hidden.
            promoBankcard = recordsBean.getType() == Integer.parseInt("2");
            tvBankcardManageVerifySign.showDefaultCard(promoBankcard);
            promoBankcard = false;
        } else if (verifyStatus == 1 || (verifyStatus == 0 && extra != null && extra.getProcess_status() != 0)) {
            tvBankcardManageVerifySign.showSetting();
            promoBankcard = false;
        } else {
            if (verifyStatus == 3) {
                tvBankcardManageVerifySign.showSetFailed();
                promoBankcard = false;
            } else {
                tvBankcardManageVerifySign.hideStatus();
            }
        }
        // Keeps only the last four characters, e.g. "1234567890123456" becomes "3456".
        String cardNumStr = recordsBean.getNumber().substring(recordsBean.getNumber().length() - 4);
        tvBankcardManageNum.setText(cardNumStr);
        tvBankcardManageName.setText(recordsBean.getBank_name());
        // Type 2 gets the public label; every other type gets the private label.
        tvBankcardManageType.setText(recordsBean.getType() == Integer.parseInt("2") ? getContext().getString(R.string.public_bankcard_type_name) : getContext().getString(R.string.private_bankcard_type_name));
        // Hidden with GONE in every other case so a recycled row never keeps a previous card's
        // banner.
        if (promoBankcard && !TextUtils.isEmpty(recordsBean.getPromoBanner())) {
            tvPromoBanner.setText(recordsBean.getPromoBanner());
            tvPromoBanner.setVisibility(View.VISIBLE);
        } else {
            tvPromoBanner.setVisibility(View.GONE);
        }
        // The listener captures this bind's record, verifyStatus and extra; rebinding the row
        // replaces it.
        itemView.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            // Computed at click time from the adapter, e.g. 4 items gives 3, and sent only to the
            // settings page.
            int size = getAdapter().getItemCount() - 1;
            // A non-empty account verify id takes precedence over any status and opens amount
            // validation, with the record nested under "data" and isAdd 1.
            if (extra != null && !TextUtils.isEmpty(extra.getAccount_verify_id())) {
                Map<String, Object> data = new HashMap<>();
                data.put("isAdd", 1);
                data.put("account", recordsBean);
                params.put("data", data);
                Router.getInstance().build("wsweex://local/bankcard/amount/validation").withParams(params).navigate(getContext());
            } else {
                // Same in-progress test as the badge plus verify 3, so in-progress and failed
                // cards go to the change process page.
                if (verifyStatus == 1 || verifyStatus == 3 || (verifyStatus == 0 && extra != null && extra.getProcess_status() != 0)) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("isAdd", 1);
                    data.put("account", recordsBean);
                    params.put("data", data);
                    Router.getInstance().build("wsweex://local/bankcard/change/process").withParams(params).navigate(getContext());
                } else {
                    // Remaining cards open the settings page with the record, a source marker and
                    // the list size as top-level params.
                    params.put("bankcard_default_sign", recordsBean);
                    params.put("from", "from_manage");
                    params.put("BANKCARD_LIST_SIZE", size);
                    Router.getInstance().build("/app/page/bankcard/setting").withParams(params).navigate(getContext());
                }
            }
            // The click is reported to the analytics helper after navigation starts.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
