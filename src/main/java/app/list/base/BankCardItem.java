package app.list.base;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.core.BaseFragment;
import com.brisatix.rennevel.data.model.BankAccount;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.ui.widget.WTTView;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.glide.helper.ImageLoader;

/**
 * Shows the merchant's withdrawal bank account from the cached user in a WTTView row. Subclasses
 * supply getBankType, which decides whether tapping a bound card navigates.
 */
public abstract class BankCardItem {

    public WTTView itemView;
    public BaseFragment fragment;

    public BankCardItem(BaseFragment fragment, WTTView itemView) {
        this.itemView = itemView;
        this.fragment = fragment;
    }

    public abstract int getBankType();

    public void bindBankCard() {
        User user = UserManager.getInstance().getUser();
        BankAccount bankAccount = user.merchant.bank_account;
        if (bankAccount != null) {
            String bankAccNum = bankAccount.number;
            // Keeps only the last four characters, so "6222021234" becomes "1234". Numbers of four
            // characters or fewer are kept whole.
            if (!TextUtils.isEmpty(bankAccNum) && bankAccNum.length() > 4) {
                bankAccNum = bankAccNum.substring(bankAccNum.length() - 4);
            }
            itemView.setIconVisibility(View.VISIBLE);
            // Public accounts get a marker before the dash, so the label reads bank name, marker,
            // dash, last digits.
            String unit = UserManager.getInstance().getUser().merchant.bank_account.isPublic() ?
                    "（" + "企业" + "）" + "-" : "-";
            String bankName = user.merchant.bank_account.bank_name;
            // A null bank name becomes empty, so the label then starts with the marker or the
            // dash.
            itemView.setLeftText((bankName == null? "": bankName).concat(unit).concat(bankAccNum == null? "": bankAccNum));
            ImageLoader.loadRoundedRes(itemView.getIconView(), 22, user.merchant.bank_account.bank_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 类型为 -1 时不跳转
                    if (getBankType() != -1) {
                        Router.getInstance()
                                .build("/page/bankcard")
                                .navigate();
                    }
                    // Tracking runs on every tap, including taps on type -1 rows that do not
                    // navigate.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // With no account bound, the row becomes an add-account entry that always opens the
            // bank card page.
            itemView.setLeftText("添加提现账号");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Router.getInstance()
                            .build("/page/bankcard")
                            .navigate();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
