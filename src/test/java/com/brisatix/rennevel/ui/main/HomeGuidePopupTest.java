package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.cache.service.MMKVHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home's first-run guide pops up over the home once, is closed with back, and then lets the
 * home's data load; on the next visit it stays away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeGuidePopupTest extends HomeTestBase {

    @Test
    public void guide_showsOnce_andCloses() throws Exception {
        // this user's first visit: no guide seen yet (other tests of this JVM saw it)
        MMKVHelper.mmkv.clearAll();
        MMKVHelper.setUserPrivacyProtocol(true);
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        HomeTestSupport.answerLocationPrompt(main, true);
        HomeTestSupport.waitFor(() -> main.maskView != null && main.maskView.isVisible());
        assertNotNull(main.maskView);
        assertTrue(main.maskView.isVisible());

        main.onBackPressed();
        HomeTestSupport.idle();
        assertNull(main.maskView);
        assertTrue(MMKVHelper.getMainMaskHasShow());
        assertFalse(main.initMask(null));
    }
}
