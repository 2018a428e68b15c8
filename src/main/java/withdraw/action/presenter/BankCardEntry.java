/*
 * Fills a WTTView row with the merchant's bank account from the cached user, and sets what a tap
 * on the row does. bindBankAccount reads the account each time it runs, so calling it again
 * refreshes the row. Subclasses supply getMode, which the tap handler checks on each click.
 */
package withdraw.action.presenter;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.data.model.BankAccount;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.ui.widget.WTTView;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.glide.helper.ImageLoader;

public abstract class BankCardEntry {
    public WTTView bankCardView;
    public BaseRenneVelFragment fragment;

    /**
     * Read when the row is tapped, not when it is bound; -1 is the only value the code treats
     * specially.
     */
    public abstract int getMode();

    public BankCardEntry(BaseRenneVelFragment fragment, WTTView bankCardView) {
        this.bankCardView = bankCardView;
        this.fragment = fragment;
    }

    public void bindBankAccount() {
        User user = UserManager.getInstance().getUser();
        BankAccount bankAccount = user.getMerchant().getBank_account();
        if (bankAccount != null) {
            String number = bankAccount.getNumber() == null ? "" : bankAccount.getNumber();
            // Keeps only the last four characters, e.g. 6222021234 becomes 1234; a number of four
            // or fewer characters, or a null number turned into an empty string, stays as it is.
            if (!TextUtils.isEmpty(number) && number.length() > 4) {
                int pos = number.length();
                number = number.substring(pos - 4);
            }
            bankCardView.setIconVisibility(View.VISIBLE);
            // The label is bank name, then suffix, then digits, so a public account reads like
            // 银行（企业）-1234 and a personal one like 银行-1234.
            String suffix = UserManager.getInstance().getUser().getMerchant().getBank_account().isPublic() ? "（企业）-" : "-";
            bankCardView.setLeftText(user.getMerchant().getBank_account().getBank_name().concat(suffix).concat(number));
            ImageLoader.loadRoundedRes(bankCardView.getIconView(), 22, user.getMerchant().getBank_account().getBank_icon());
            bankCardView.setOnClickListener(v -> {
                // a mode of -1 keeps the current card without opening the selection page
                if (getMode() != -1) {
                    Router.getInstance().build("/page/bankcard/select").navigate();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            // With no account, the row invites adding one and a tap opens the bank card list
            // instead of the selection page.
            bankCardView.setLeftText("添加提现账号");
            bankCardView.setOnClickListener(v -> {
                Router.getInstance().build("/app/page/bankcard/list").navigate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
