/*
 * Adapter for the merchant-info list, whose items are either Field objects, bound as empty
 * headers, or Module.Data rows. Each row shows the module name, icon and a status, and when tapped
 * it opens its module through ModuleJumper with a dark theme. The status source depends on the
 * module id: risk limits, real-name auth data, a bank card record or the user's bank account, or
 * the module's own letters and extra map. The setters store these sources before rows are bound.
 * onBindViewHolder runs two switches on the id: the first sets the status text and a numeric
 * status, and the second turns that number into a text color.
 */
package com.brisatix.rennevel.ui.merchant;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.BankAccount;
import com.brisatix.rennevel.data.model.RealNameAuth;
import com.brisatix.rennevel.data.model.risk.RiskLimit;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.ui.adapter.BaseAdapter;
import com.brisatix.ui.layout.Field;
import com.brisatix.ui.layout.Module;
import com.brisatix.ui.widget.viewholder.ViewHolder;

import java.util.Map;

import app.cache.local.UserManager;
import app.page.route2.ModuleJumper;
import ui.style.ThemeStyle;
import app.glide.helper.ImageLoader;

public class MerchantInfoAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    /**
     * Source for modules 400013 and 400015; while it is null, their status text is blank.
     */
    public RiskLimit riskLimit;
    /**
     * Used for module 400016 before falling back to the logged-in user's merchant bank account.
     */
    public BankcardManageModel.RecordsBean bankcardRecord;
    /**
     * Source for modules 500061 and 500062; while it is null, their status text is blank.
     */
    public RealNameAuth realNameAuth;
    /**
     * Used to resolve the status colors and passed to ModuleJumper when a row is tapped.
     */
    public Context context;

    public MerchantInfoAdapter(Context context) {

        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 gets the header layout; any other value gets a body row.
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_merchant_info_module_header, parent, false));
        } else {
            return new MerchantInfoAdapter.BodyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_merchant_info_module_item, parent, false));
        }

    }

    /**
     * The setters only store the value; rows pick it up the next time they are bound.
     */
    public void setBankcardRecord(BankcardManageModel.RecordsBean record) {
        this.bankcardRecord = record;
    }

    public void setRealNameAuth(RealNameAuth realNameAuth){
        this.realNameAuth = realNameAuth;
    }

    public void setRiskLimit(RiskLimit riskLimit){

        this.riskLimit = riskLimit;
    }

    /**
     * Only Field items count as headers. Anything else, including a null item, is treated as a
     * body row and cast to Module.Data.
     */
    @Override
    public boolean isHeader(int position) {
        Object o = getItem(position);
        if (o instanceof Field) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Headers get nothing bound beyond the cast.
        if (isHeader(position)) {
            Field header = (Field) getItem(position);

        } else {

            BodyViewHolder bodyHolder = (BodyViewHolder) holder;
            Module.Data data = (Module.Data) getItem(position);

            // Holders are recycled, so each bind first restores the defaults that the switch below
            // may change. Without this, a row reused after a disabled 500061 row would keep its
            // hidden arrow and disabled state.
            bodyHolder.tvName.setText(data.getName());
            bodyHolder.setVisibility(true);
            bodyHolder.tvTip.setVisibility(View.GONE);
            bodyHolder.itemView.setEnabled(true);
            bodyHolder.ivNext.setVisibility(View.VISIBLE);
            // A row disabled below with setEnabled(false) no longer delivers this click.
            bodyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("h5_theme", ThemeStyle.STYLE_DARK);
                    ModuleJumper.getInstance().openModuleWithBundle(context, data, bundle);
                }
            });

            ImageLoader.loadNoPlaceholder(bodyHolder.imgIcon, data.getIcon());
            // Status label and status value of each module, looked up by module id
            int status = -1;
            switch (data.getId()) {
                case "400013":
                    // With no riskLimit the row stays shown and only the status text is cleared.
                    if (riskLimit != null) {
                        // When displayed, the text and status come from the real-name entry, and
                        // the tip shows the next-level limit text if it is not empty; when not
                        // displayed, the row is hidden.
                        if (riskLimit.isReal_name_module_is_display()){
                            bodyHolder.setVisibility(true);
                            bodyHolder.tvStatus.setText(riskLimit.getStatuses().getReal_name().getMsg());
                            status = riskLimit.getStatuses().getReal_name().getStatus();
                            if (!TextUtils.isEmpty(riskLimit.getNext_level_limit_text())) {
                                bodyHolder.tvTip.setVisibility(View.VISIBLE);
                                bodyHolder.tvTip.setText(riskLimit.getNext_level_limit_text());
                            }
                        }else {
                            bodyHolder.setVisibility(false);
                        }
                    }else {
                        bodyHolder.tvStatus.setText("");
                    }

                    break;
                case "400015":
                    if (riskLimit != null){
                        if (riskLimit.isStore_photo_module_is_display()){
                            bodyHolder.setVisibility(true);
                            bodyHolder.tvStatus.setText(riskLimit.getStatuses().getAudit().getMsg());
                            status = riskLimit.getStatuses().getAudit().getStatus();
                        }else {
                            bodyHolder.setVisibility(false);
                            bodyHolder.itemView.setVisibility(View.GONE);
                        }
                    }else {
                        bodyHolder.tvStatus.setText("");
                    }
                    break;
                case "500061":
                    if (realNameAuth != null){
                        status = realNameAuth.getPhotoStatus();
                        // status indexes the string array directly, so it must lie within the
                        // array's bounds; for example, status 2 shows the third label.
                        bodyHolder.tvStatus.setText(bodyHolder.getStringArray(R.array.store_photo_status)[status]);
                        // When photos are not enabled, the row is disabled and the arrow is made
                        // INVISIBLE, which keeps its space in the layout.
                        bodyHolder.itemView.setEnabled(realNameAuth.isPhotoEnabled());
                        if (!realNameAuth.isPhotoEnabled())
                            bodyHolder.ivNext.setVisibility(View.INVISIBLE);
                    }else {
                        bodyHolder.tvStatus.setText("");
                    }

                    break;
                case "500062":
                    if (realNameAuth != null){
                        status = realNameAuth.getHolderIdStatus();
                        bodyHolder.tvStatus.setText(bodyHolder.getStringArray(R.array.id_photo_status)[status]);
                        bodyHolder.itemView.setEnabled(realNameAuth.isHolderIdEnabled());
                        if (!realNameAuth.isHolderIdEnabled())
                            bodyHolder.ivNext.setVisibility(View.INVISIBLE);
                    }else {
                        bodyHolder.tvStatus.setText("");
                    }

                    break;
                case "400016":
                    // Lookup order: the bank card record, then the user's merchant bank account,
                    // then blank text.
                    if (bankcardRecord != null) {
                        status = bankcardRecord.getVerify_status();
                        bodyHolder.tvStatus.setText(bodyHolder.getStringArray(R.array.bankcard_verify_status)[status]);
                    } else {
                        BankAccount bankAccount = UserManager.getInstance().getUser().merchant.bank_account;
                        if (bankAccount != null) {
                            status = bankAccount.verify_status;
                            bodyHolder.tvStatus.setText(bodyHolder.getStringArray(R.array.bankcard_verify_status)[status]);
                        } else {
                            bodyHolder.tvStatus.setText("");
                        }
                    }
                    break;
                case "400017":
                    // The text comes from letters; the numeric status is derived only from
                    // business_license_status in the extra map.
                    String statusStr = data.getLetters();
                    Map map = (Map) data.getExtra();
                    if (!TextUtils.isEmpty(statusStr)) {
                        bodyHolder.tvStatus.setText(statusStr);
                    } else {
                        bodyHolder.tvStatus.setText("");
                    }
                    if (map != null && map.containsKey("business_license_status")) {
                        // The value is read through its string form as a double and truncated, so
                        // 3 and 3.0 both give 3. A value of 3 becomes status 1 and 4 becomes
                        // status 2; other values leave -1. Example: 4 gives status 2, which the
                        // default color branch shows in cd2.
                        int licenseStatus = (int) Double.parseDouble(String.valueOf(map.get("business_license_status")));
                        if (licenseStatus == 3) {
                            status = 1;
                        } else if (licenseStatus == 4) {
                            status = 2;
                        }
                    }
                    break;
                default:
                    // Other modules show only their letters; status stays -1, so the color is c39.
                    String statusStr2 = data.getLetters();
                    if (!TextUtils.isEmpty(statusStr2)) {
                        bodyHolder.tvStatus.setText(statusStr2);
                    } else {
                        bodyHolder.tvStatus.setText("");
                    }
                    break;
            }

            // Status values differ per module; pick the label color accordingly
            switch (data.getId()) {
                case "400013":
                case "400015":
                case "500061":
                case "500062":
                    // For these four modules, 3 maps to c3a and 4 to cd2; for example, a real-name
                    // status of 3 shows in c3a.
                    switch (status) {
                        case 3:
                            bodyHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.c3a));
                            break;
                        case 4:
                            bodyHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.cd2));
                            break;
                        default:
                            bodyHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.c39));
                            break;
                    }
                    break;

                case "400016":
                    // The bank card verify status uses 2 for c3a and 3 for cd2.
                    switch (status) {
                        case 2:
                            bodyHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.c3a));
                            break;
                        case 3:
                            bodyHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.cd2));
                            break;
                        default:
                            bodyHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.c39));
                            break;
                    }
                    break;

                default:
                    // 400017 and all other ids use 1 for c3a and 2 for cd2; only 400017 sets a
                    // status in the first switch, so the others stay on c39.
                    switch (status) {
                        case 1:
                            bodyHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.c3a));
                            break;
                        case 2:
                            bodyHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.cd2));
                            break;
                        default:
                            bodyHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.c39));
                            break;
                    }
                    break;
            }
        }

    }

    /**
     * Header rows bind no views.
     */
    public class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public class BodyViewHolder extends ViewHolder {

        @BindView(R.id.adapter_merchant_info_module_item_text)
        public TextView tvName;

        @BindView(R.id.adapter_merchant_info_module_item_icon)
        public ImageView imgIcon;

        @BindView(R.id.adapter_merchant_info_module_item_status)
        public TextView tvStatus;

        @BindView(R.id.iv_next)
        public ImageView ivNext;

        @BindView(R.id.adapter_merchant_info_module_item_text_tip)
        public TextView tvTip;

        public BodyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Reads string arrays through the item view's resources; the status switch indexes into
         * them with the numeric status.
         */
        public String[] getStringArray(int id) {
            return itemView.getResources().getStringArray(id);
        }
    }

}
