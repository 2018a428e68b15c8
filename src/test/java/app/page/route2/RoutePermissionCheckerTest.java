/*
 * Sets up a logged-in user of a given role and a one-entry route config, then asks
 * RoutePermissionChecker whether a path may be opened. tearDown empties the config and logs out so
 * no role or rule leaks into the next test.
 */
package app.page.route2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.UserInfo;
import com.brisatix.rennevel.http.model.ApolloRouteConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.cache.local.UserManager;

/** Which routes a deep link may open: login first, then the role table (route config). */
@RunWith(RobolectricTestRunner.class)
public class RoutePermissionCheckerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Makes sure the server is running before the class's first test.
        StubServerSupport.ensureStarted();
    }

    @After
    public void tearDown() {
        MMKVHelper.setRouteConfig(Collections.emptyList());
        UserManager.getInstance().logout();
    }

    /**
     * Builds the smallest user these tests treat as logged in: an admin id, a role and one blank
     * store.
     */
    private static void logIn(String role) {
        User user = new User();
        user.admin = new UserInfo();
        user.admin.id = "a1";
        user.admin.role = role;
        user.store_list = Collections.singletonList(new Store());
        UserManager.getInstance().setUser(user);
    }

    /**
     * Replaces the whole route config with one rule: the route and the roles allowed on it.
     */
    private static void configure(String route, String... roles) {
        ApolloRouteConfig config = new ApolloRouteConfig();
        config.setRoute(route);
        config.setRoles(Arrays.asList(roles));
        MMKVHelper.setRouteConfig(Collections.singletonList(config));
    }

    @Test
    public void withoutLogin_noRouteIsAllowed() {
        // No user is set, so even a path with no rule is refused.
        assertFalse(RoutePermissionChecker.isRouteAllowed("/page/richtext"));
    }

    @Test
    public void configuredRoute_deniesRoleNotListed() {
        logIn(User.CASHIER);
        configure("/page/finance/assets", User.SUPER_ADMIN);
        assertFalse(RoutePermissionChecker.isRouteAllowed("/page/finance/assets"));
    }

    @Test
    public void configuredRoute_matchesWithoutQuery_andAllowsListedRole() {
        logIn(User.SUPER_ADMIN);
        configure("/page/finance/assets?tab=1", User.SUPER_ADMIN, User.ADMIN);
        // The query is dropped on both sides before matching: the rule's ?tab=1 and the request's
        // ?from=push both leave /page/finance/assets.
        assertTrue(RoutePermissionChecker.isRouteAllowed("/page/finance/assets?from=push"));
    }
}
