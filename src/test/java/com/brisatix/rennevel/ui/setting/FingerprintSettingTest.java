/*
 * Opens the authorizations setting page for a signed-in user and checks its title text and that
 * the fragment's switch state starts off.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.ui.setting.authorization.fingerprint.FingerprintActivity;
import com.brisatix.rennevel.ui.setting.authorization.fingerprint.FingerprintFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The authorizations setting "/page/authorizations/setting" (FingerprintActivity): fingerprint
 * login starts switched off for a user who never turned it on.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintSettingTest extends SettingsTestBase {

    @Before
    public void signIn() {
        SettingsTestSupport.signIn("01", "super_admin", "m-3001");
    }

    @Test
    public void opensWithSwitchOff() throws Exception {
        FingerprintActivity page = SettingsTestSupport.open("/page/authorizations/setting", null);
        FingerprintFragment setting = SettingsTestSupport.fragment(page, FingerprintFragment.class);
        String shown = SettingsTestSupport.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("指纹设置"));
        // switchOn is the fragment's own state, read directly rather than from the view.
        assertFalse(setting.switchOn);
    }
}
