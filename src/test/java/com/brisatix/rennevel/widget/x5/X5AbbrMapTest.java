/*
 * Exercises the sChooseAddress bridge call with location granted. The page starts AbbrMapActivity
 * for result with request code 20011, and the test builds that activity from the captured intent
 * to check the title and right text taken from the call's JSON. A keyword search, fired through
 * the IME search action, must reach the fragment presenter's view model. The second test waits for
 * the map SDK's error to surface as a toast. The stub server is started once for the class.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.widget.map.AbbrMapActivity;
import com.brisatix.rennevel.widget.map.AbbrMapFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.display.ToastManager;

/**
 * A page's sChooseAddress (location granted) opens the address map with its title and right text;
 * a keyword search goes to the map SDK through the page's presenter (the SDK's hosts can't be had
 * here, so no address comes back).
 */
@RunWith(RobolectricTestRunner.class)
public class X5AbbrMapTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Page urls below are built from the server's baseUrl, so the server must be running
        // before any test.
        StubServerSupport.ensureStarted();
    }

    @Test
    public void mapPageOpens_searchRuns() throws Exception {
        // Both location permissions are granted before the page opens, so the call proceeds to the
        // map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/address");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:81/sChooseAddress?{\"title\":\"选择门店地址\",\"rightTextDesc\":\"手动填写\",\"rightTextPath\":\"/page/x5container\"}");
        // 20011 is the request code the page starts the address map with; the assertNotNull is the
        // check that such a start was captured.
        ShadowActivity.IntentForResult asked = X5Pages.startedForResult(page, 20011);
        assertNotNull("no address map started", asked);
        // Robolectric does not launch the captured start itself. Building it from the intent with
        // setup runs it through create, start and resume, so its views show the call's values.
        AbbrMapActivity map = Robolectric.buildActivity(AbbrMapActivity.class, asked.intent).setup().get();
        assertEquals("选择门店地址", ((TextView) map.findViewById(R.id.abbr_map_title)).getText().toString());
        assertEquals("手动填写", ((TextView) map.findViewById(R.id.abbr_map_right)).getText().toString());

        EditText keyword = map.findViewById(R.id.abbr_map_keyword);
        keyword.setText("咖啡");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper runs the work the search posted, so the keyword is in the view
        // model before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AbbrMapFragment fragment = (AbbrMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Only the keyword is checked, since no address comes back from the map SDK here.
        assertEquals("咖啡", fragment.getPresenter().viewModel.getKeyword().getValue());
        assertFalse(map.isFinishing());
    }

    @Test
    public void searchThatFails_showsTheError() throws Exception {
        ToastManager.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/address");
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:81/sChooseAddress?{\"title\":\"选择门店地址\"}");
        AbbrMapActivity map = Robolectric.buildActivity(AbbrMapActivity.class, X5Pages.startedForResult(page, 20011).intent).setup().get();

        EditText keyword = map.findViewById(R.id.abbr_map_keyword);
        keyword.setText("咖啡");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The map SDK's hosts can't be had here: its answer is an error code, which must be shown.
        String text = "";
        // Polls up to 300 times, 100 ms apart (about 30 s), idling the looper each round and
        // reading the latest toast's text view until it starts with the search-failure prefix.
        for (int i = 0; i < 300 && !text.startsWith("地址搜索失败"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            // getLatestToast is null until a toast has shown, so it is checked before its view is
            // read.
            if (ShadowToast.getLatestToast() != null) {
                text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.widget_toast_text)).getText().toString();
            }
        }
        assertTrue("search failure not shown: " + text, text.startsWith("地址搜索失败"));
    }
}
