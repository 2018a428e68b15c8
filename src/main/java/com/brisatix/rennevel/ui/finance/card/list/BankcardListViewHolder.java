/*
 * Binds one bank card row: icon and background images, a status badge, the last four digits, the
 * bank name, the public or private type, and an optional promo line. The click listener, set on
 * each bind, chooses one of three destinations from the same verify status and extra fields used
 * for the badge, and passes the card record along.
 */
package com.brisatix.rennevel.ui.finance.card.list;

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

import app.glide.helper.ImageLoader;
import app.core.navigation.router.Router;

public class BankcardListViewHolder extends BaseRenneVelViewHolder<BankcardManageModel.RecordsBean> {

        @BindView(R.id.iv_background)
        public ImageView ivBackground;
        @BindView(R.id.bankcard_manage_img)
        public ImageView ivBankcardManageImg;
        @BindView(R.id.bankcard_manage_name)
        public TextView tvBankcardManageName;
        @BindView(R.id.bankcard_manage_type)
        public TextView tvBankcardManageType;
        @BindView(R.id.bankcard_manage_num)
        public TextView tvBankcardManageNum;
    @BindView(R.id.bankcard_manage_verify_sign)
    public WBankStatusView tvBankcardManageVerifySign;
    @BindView(R.id.tv_promo_banner)
    public TextView tvPromoBanner;
    
    public BankcardListViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override public void onSingleResponse(BankcardManageModel.RecordsBean account) {
        ImageLoader.loadNoPlaceholder(ivBankcardManageImg, account.getBank_icon());
        ImageLoader.loadNoPlaceholder(ivBackground, account.getBank_back());
        // Made visible first; the last branch below hides it again.
        tvBankcardManageVerifySign.setVisibility(View.VISIBLE);
        // Status mapping: default 1 with verify 2 shows the default-card badge; verify 1, or
        // verify 0 with a non-zero process_status in extra, shows in progress; verify 3 shows
        // failed. Any other combination, such as verify 2 with default 0 or verify 0 with no
        // extra, hides the badge.
        int defaultStatus = account.getDefault_status();
        int verifyStatus = account.getVerify_status();

        BankcardManageModel.RecordsBean.Extra extra = account.getExtra();

        if (defaultStatus == 1 && verifyStatus == 2) {
            // Type 2 is treated as public, both here and in the type label below.
            tvBankcardManageVerifySign.showDefaultCard(account.getType() == Integer.parseInt("2"));
        } else if (verifyStatus == 1 || (verifyStatus == 0 && extra != null && extra.getProcess_status() != 0)) {
            tvBankcardManageVerifySign.showSetting();
        } else if (verifyStatus == 3) {
            tvBankcardManageVerifySign.showSetFailed();
        } else {
            tvBankcardManageVerifySign.hideStatus();
        }

        // Shows only the last four characters, so the number must have at least four; "12345678"
        // becomes "5678".
        String cardNumTail = account.getNumber().substring(account.getNumber().length()-4);
        tvBankcardManageNum.setText(cardNumTail);

        tvBankcardManageName.setText(account.getBank_name());

        tvBankcardManageType.setText(account.getType() == Integer.parseInt("2") ? getContext().getString(R.string.public_bankcard_type_name) : getContext().getString(R.string.private_bankcard_type_name));

        // Visibility is set in both branches so a recycled row does not keep a previous card's
        // promo line.
        if (!TextUtils.isEmpty(account.getPromoBanner())) {
            tvPromoBanner.setText(account.getPromoBanner());
            tvPromoBanner.setVisibility(View.VISIBLE);
        } else {
            tvPromoBanner.setVisibility(View.GONE);
        }

        // Re-set on every bind, so a recycled row opens the card it currently shows.
        itemView.setOnClickListener(v -> {
            Map<String, Object> data = new HashMap<>();
            // The adapter's item count minus one; with four items this passes 3.
            int size = getAdapter().getItemCount() - 1;

            // A non-empty account_verify_id takes precedence over every status and opens amount
            // validation.
            if (extra != null && !TextUtils.isEmpty(extra.getAccount_verify_id())) {
                Map<String, Object> item = new HashMap<>();
                item.put("isAdd", 1);
                item.put("account", account);
                data.put("data", item);
                Router.getInstance()
                        .build("wsweex://local/bankcard/amount/validation")
                        .withParams(data)
                        .navigate(getContext());
            } else if (verifyStatus == 1 || verifyStatus == 3 || (verifyStatus == 0 && extra != null && extra.getProcess_status() != 0)) {
                // Reached for the in-progress statuses and also for verify 3, which the badge
                // shows as failed. All of them open the change-process page.
                Map<String, Object> item = new HashMap<>();
                item.put("isAdd", 1);
                item.put("account", account);
                data.put("data", item);
                Router.getInstance()
                        .build("wsweex://local/bankcard/change/process")
                        .withParams(data)
                        .navigate(getContext());
            } else {
                // Every other card opens the setting page with the card, a source marker and the
                // list size.
                data.put("bankcard_default_sign", account);
                data.put("from", "from_manage");
                data.put("BANKCARD_LIST_SIZE", size);
                Router.getInstance()
                        .build("/app/page/bankcard/setting")
                        .withParams(data)
                        .navigate(getContext());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
