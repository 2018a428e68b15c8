/*
 * Withdraw settings page contract: the view renders notice, auto-show, auto-text, split and
 * withdraw-mode state, and the presenter changes the notice switch, withdraw mode and split
 * setting.
 */
package app.withdraw;

import com.brisatix.rennevel.data.model.NoticeSetting;
import com.brisatix.rennevel.data.model.WithdrawAutoShow;
import com.brisatix.rennevel.data.model.WithdrawAutoText;
import com.brisatix.rennevel.data.model.withdraw.WithdrawSplitConfig;

import app.route.PageView;

public interface WithdrawContract {
    interface View2 extends PageView<Presenter> {
        void showNoticeSwitch(boolean isOpen);

        void showNotice(NoticeSetting setting);

        void showAutoShow(WithdrawAutoShow autoShow);

        void showAutoText(WithdrawAutoText autoText);

        void showSplitConfig(WithdrawSplitConfig splitConfig);

        void showWithdrawMode(boolean enable, boolean isAuto);
    }

    interface Presenter extends app.route.Presenter {
        void setNoticeSwitch(boolean enable);

        /**
         * The int is sent unchanged to the server as the withdraw mode.
         */
        void changeWithdrawMode(int mode);

        void setSplitEnabled(boolean enabled);
    }
}
