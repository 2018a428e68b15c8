/*
 * Checks the location request made when the home opens, and that refusing it still loads the
 * home's data. The request is read from Robolectric's record of the last permission request. The
 * operation card endpoint's hit count is compared before and after the refusal.
 */
package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home asks for the location when it opens; the home's data and pop-ups wait for the answer
 * and follow a refusal as well as a consent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeLocationPromptTest extends HomeTestBase {

    @Test
    public void locationPrompt_refusedStillLoadsTheHome() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Request code 6, with fine and coarse location in that order, is what
        // answerLocationPrompt below answers.
        assertEquals(6, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        int cardsBefore = StubServerSupport.server().hits("/v4/aop/v1/getOperationCardList");

        // Marks the guide as seen so it cannot hold the home's data back after the answer.
        MMKVHelper.setMainMaskHasShow(true);
        HomeTestSupport.answerLocationPrompt(main, false);
        HomeTestSupport.waitFor(() -> HomeCardsTest.texts(main.getWindow().getDecorView()).contains("最高可借50万"));
        // A higher count than before shows the cards were fetched after the refusal, not left over
        // from earlier.
        assertTrue(StubServerSupport.server().hits("/v4/aop/v1/getOperationCardList") > cardsBefore);
        assertTrue(HomeCardsTest.texts(main.getWindow().getDecorView()).contains("最高可借50万"));
    }
}
