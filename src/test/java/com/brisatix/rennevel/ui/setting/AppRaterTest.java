/*
 * Loads the server's rate pop-up config through the same presenter and direct task runner the home
 * uses, then routes to "/app/rater" from an open settings page. The pop-up is detected by its side
 * effect: AppRate's last-appear time for the identifier rises above zero. The config must be in
 * place before navigating, so the test waits for sPopUpConfig first.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.cache.service.AppRate;
import com.brisatix.rennevel.core.v1.V1SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.base.ErrorObserver;
import app.complaint.usecase.PopUpConfigPresenter;
import app.core.navigation.router.Router;
import app.popup.rate.AppRatePopup;
import async.task.TaskRunner;

/**
 * "/app/rater" from a page, with the server's rate pop-up config loaded as the home's background
 * jobs load it (V2/Complaint/getPopUpConfig): the about page's rater shows the rating pop-up
 * whatever the waits, and the app records when it appeared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppRaterTest extends SettingsTestBase {

    /**
     * Identifier handed to the rater route; AppRate's last-appear time is stored and read under
     * it.
     */
    private static final String ABOUT = "apprater.name.about";

    @Before
    public void signIn() {
        SettingsTestSupport.signIn("01", "super_admin", "m-3001");
    }

    @Test
    public void aboutPageRater_showsRatingPopup() throws Exception {
        // Cleared first, so the wait below can only end once this run's config has been applied.
        AppRatePopup.sPopUpConfig = null;
        TaskRunner.direct().startTask(new PopUpConfigPresenter(), new PopUpConfigPresenter.PopUpConfigRequest(),
                new ErrorObserver<PopUpConfigPresenter.PopUpConfigResult>() {
                    @Override
                    public void onSuccess(PopUpConfigPresenter.PopUpConfigResult result) {
                        // applyConfig is what fills sPopUpConfig here. If the request fails, it
                        // stays null and the assertion below fails with its message.
                        result.applyConfig();
                    }
                });
        assertTrue("no rate pop-up config", SettingsTestSupport.idleUntil(() -> AppRatePopup.sPopUpConfig != null));
        // Resetting the record to 0 means any value above 0 afterwards proves the pop-up appeared
        // during this test.
        AppRate.putLastAppearTimeOfName(ABOUT, 0L);

        // The rater route needs an open page as its context; the printer settings page serves as
        // one.
        V1SettingActivity page = SettingsTestSupport.open("/page/printer", null);
        Router.getInstance().build("/app/rater").withParams(Collections.singletonMap("identifier", ABOUT))
                .navigateWithCallback(page, null);
        // The result of the wait is ignored; the assertion below repeats the check with a message.
        SettingsTestSupport.idleUntil(() -> AppRate.getLastAppearTimeOfName(ABOUT) > 0);
        assertTrue("rating pop-up not shown", AppRate.getLastAppearTimeOfName(ABOUT) > 0);
    }
}
