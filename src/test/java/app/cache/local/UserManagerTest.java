/*
 * Simulates process restarts by dropping UserManager's and UserSession's singletons and reopening
 * the default PreferenceStore, then checks what UserManager reads back. A saved session token
 * survives until logout, a token under the plain "token" key is moved out of the default store,
 * and a group super admin with an empty store list has no current store.
 */
package app.cache.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.session.UserSession;
import app.session.storage.PreferenceStore;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.UserInfo;

/**
 * The session token outlives a restart: the process' singletons are dropped and the stores are
 * opened again as RenneVelApplication.onCreate does.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Both singletons are nulled before the store is reopened, so the next getInstance builds them
     * afresh from the reopened store.
     */
    private static void restart() {
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
    }

    /**
     * Running before and after each test keeps one test's session out of the next.
     */
    @Before
    @After
    public void freshProcess() {
        restart();
    }

    @Test
    public void sessionToken_survivesRestart_untilLogout() {
        UserManager.getInstance().setSessionToken("tk-uc-1001-restart");
        restart();
        assertEquals("tk-uc-1001-restart", UserManager.getInstance().getSessionToken());
        assertTrue(UserManager.getInstance().isLoggedIn());

        UserManager.getInstance().logout();
        restart();
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void tokenOfOlderVersion_isMovedToSessionStore() {
        PreferenceStore.getDefault().putString("token", "tk-legacy");
        restart();
        assertEquals("tk-legacy", UserManager.getInstance().getSessionToken());
        // The old key is gone after the first restart, and the second restart shows the token
        // still reads back from its new place.
        assertFalse(PreferenceStore.getDefault().contains("token"));
        restart();
        assertEquals("tk-legacy", UserManager.getInstance().getSessionToken());
    }

    @Test
    public void groupSuperAdminWithoutStores_hasNoCurrentStore() {
        User user = new User();
        user.admin = new UserInfo();
        user.admin.id = "g-1";
        user.admin.role = User.GROUP_SUPER_ADMIN;
        user.store_list = new ArrayList<>();
        UserManager.getInstance().setUser(user);
        UserManager.getInstance().clearStoreCache();
        try {
            assertNull(UserManager.getInstance().getCurrentStoreId());
        } finally {
            UserManager.getInstance().logout();
        }
    }
}
