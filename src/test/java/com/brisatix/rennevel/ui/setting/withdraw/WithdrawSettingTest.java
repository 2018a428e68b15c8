package com.brisatix.rennevel.ui.setting.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.setting.withdraw.domain.model.WithdrawAutoEvent;
import com.brisatix.util.rx.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache.local.UserManager;

/**
 * The withdraw settings' presenter (the app routes the settings page to Weex, so its fragment is
 * hosted in a plain page here): an automatic-withdraw answer of 1 sets withdraw mode 2 on the
 * server, any other answer shows the auto row unchecked; the notice switch is saved for the merchant.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawSettingTest {

    private WithdrawSettingFragment fragment;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void open() throws Exception {
        FinancePages.signIn();
        // the admin's merchant, which the presenter sends (the stub's account answer leaves it out)
        User user = UserManager.getInstance().getUser();
        user.admin.merchant_id = user.merchant.id;
        SimpleRenneVelActivity host = Robolectric.buildActivity(SimpleRenneVelActivity.class).setup().get();
        fragment = WithdrawSettingFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "withdraw_setting").commitNow();
    }

    @After
    public void signOut() {
        fragment.getPresenter().unregisterBus();
        FinancePages.signOut();
    }

    @Test
    public void autoWithdrawAnswer_setsModeOrShowsTheRow() throws Exception {
        RxBus.getDefault().post(new WithdrawAutoEvent().setResult(1));
        FinancePages.waitFor("the mode change", () -> Integer.valueOf(2).equals(fragment.getPresenter().viewModel.withdrawMode.getValue()));
        assertFalse(fragment.autoWithdrawVisible);

        RxBus.getDefault().post(new WithdrawAutoEvent().setResult(0));
        FinancePages.waitFor("the auto row", () -> fragment.autoWithdrawVisible);
        assertFalse(fragment.autoWithdrawChecked);
        assertEquals(1, StubServerSupport.server().hits("/V2/WithdrawSetting/withdrawModeChange"));
    }

    @Test
    public void noticeSwitch_isSavedForTheMerchant() throws Exception {
        fragment.getPresenter().updateNoticeSetting(true);
        FinancePages.waitFor("the notice saved", () -> StubServerSupport.server().hits("/V2/WithdrawSetting/updateNoticeSetting") > 0);
        FinancePages.waitFor("the switch on", () -> {
            try {
                return FinancePages.ask("/V2/WithdrawSetting/noticeSetting?merchantId=m-3001").getAsJsonObject("data").get("show").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(FinancePages.ask("/V2/WithdrawSetting/noticeSetting?merchantId=m-3001").getAsJsonObject("data").get("push").getAsBoolean());
    }
}
