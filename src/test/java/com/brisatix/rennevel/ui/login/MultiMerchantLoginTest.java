package com.brisatix.rennevel.ui.login;

import static com.brisatix.rennevel.ui.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.app.module.WSRouteModule;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.login.verifycode.LoginVerifyCodeFragment;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.widget.weex.WeexRenneVelContainer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.cache.local.UserManager;
import app.module.ModuleFacade;
import stubserver.LoginEndpoints;

/**
 * A user with two merchants logs in (with an SMS code or the password): the app marks the login as
 * multi-merchant and hands the merchants to the merchant-select page (a Weex page) instead of opening a session.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiMerchantLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() {
        cleanStart();
        MMKVHelper.setMultiMerchant(false);
    }

    @After
    public void after() {
        MMKVHelper.setMultiMerchant(false);
        LoginTestSupport.tearDown();
    }

    @Test
    public void twoMerchants_goToMerchantSelect() throws Exception {
        LoginVerifyCodeFragment codePage = SmsCodeLoginTest.requestCode("13800000002");

        codePage.gridPassword.setText(LoginEndpoints.lastCode("13800000002"));

        assertTrue("not taken as multi-merchant; last toast: " + latestToast(), waitFor(MMKVHelper::getMultiMerchant));
        assertNull(UserManager.getInstance().getSessionToken());
        // "wsweex://local/merchant/select" opens in the Weex container with both merchants
        WeexRenneVelContainer select = start(waitForStart(WeexRenneVelContainer.class, codePage.getActivity()),
                WeexRenneVelContainer.class);
        assertEquals("merchant/select.js", select.getWeexFragment().weexUrl);
        String data = select.getIntent().getStringExtra("data");
        assertTrue(data, data.contains("mu-2002") && data.contains("mu-2003"));
    }

    @Test
    public void twoMerchants_passwordLogin_goesToMerchantSelect() throws Exception {
        passwordLogin("13800000002", "abc123456");

        assertTrue("not taken as multi-merchant; last toast: " + latestToast(), waitFor(MMKVHelper::getMultiMerchant));
        assertNull(UserManager.getInstance().getSessionToken());
    }

    /** The selection page's pick (its wsRoute.openURL to the login flow, flow 91) opens the picked merchant's home. */
    @Test
    public void pickOnTheSelectPage_opensThePickedMerchantsHome() throws Exception {
        MainActivity home = pickSecondMerchant(passwordLogin("13800000002", "abc123456"));

        assertEquals("mu-2003", UserManager.getInstance().getUser().admin.merchant_user_id);
        assertNotNull(UserManager.getInstance().getSessionToken());
        // the home's data is the picked merchant's: its one trade today, 88.00
        TextView takings = home.findViewById(R.id.rollTextView);
        assertTrue("takings: " + takings.getText(), waitFor(() -> "88.00".equals(takings.getText().toString())));
    }

    /** The merchant picked again at a later login: its home loads the list of its one trade over the one shown, and shows it. */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void pickedAgain_homeShowsItsOneTrade() throws Exception {
        MainActivity home = pickSecondMerchant(passwordLogin("13800000002", "abc123456"));
        assertTrue(waitFor(() -> tradeShown(home)));

        MainActivity again = pickSecondMerchant(passwordLogin("13800000002", "abc123456"));
        assertTrue(waitFor(() -> tradeShown(again)));
    }

    /**
     * The selection page that the login opened picks the second merchant (its wsRoute.openURL to the login flow, flow 91);
     * opens the home it starts, past the guide and the location prompt.
     */
    private static MainActivity pickSecondMerchant(LoginActivity login) throws Exception {
        WeexRenneVelContainer select = start(waitForStart(WeexRenneVelContainer.class, login), WeexRenneVelContainer.class);
        JsonObject info = JsonParser.parseString(select.getIntent().getStringExtra("data")).getAsJsonObject();
        JsonArray picked = new JsonArray();
        picked.add(info.getAsJsonArray("loginUserInfos").get(1));
        info.add("loginUserInfos", picked);
        Map<String, Object> params = new HashMap<>();
        params.put("flow", 91);
        params.put("data", info.toString());
        Map<String, Object> call = new HashMap<>();
        call.put("url", "wosaifunc://loginflow/next");
        call.put("params", params);
        ((WSRouteModule) ModuleFacade.getModule(select.getWeexFragment().getInstanceId(), "wsRoute")).openURL(call, null);

        MainActivity home = start(waitForStart(MainActivity.class, select), MainActivity.class);
        MMKVHelper.setMainMaskHasShow(true);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        home.onRequestPermissionsResult(6, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return home;
    }

    /** The home's real-time account book shows the merchant's trade (its cashier) in its first row. */
    private static boolean tradeShown(MainActivity home) {
        RecyclerView book = home.findViewById(com.weltanix.lakala.R.id.main_home_boss_book);
        TextView cashier = book == null || book.getChildCount() == 0 ? null
                : book.getChildAt(0).findViewById(com.weltanix.lakala.R.id.tv_trade_terminal);
        return cashier != null && cashier.isShown() && cashier.getText().toString().startsWith("湖滨店");
    }
}
