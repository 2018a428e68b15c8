/*
 * Checks whether the current user may open a route, using route configs with role lists cached
 * through MMKVHelper. isRouteAllowed requires a login first. It then compares paths without their
 * query strings and stops at the first matching config, allowing the user only if that config
 * lists the user's role. When there are no configs or no config matches, the route is allowed.
 */
package app.page.route2;

import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.http.model.ApolloRouteConfig;

import java.util.List;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import com.brisatix.util.collection.CollectionUtils;
import app.util2.StringUtils;

public class RoutePermissionChecker {

    /**
     * 判断路由权限，未登录时跳转欢迎页或登录页。
     */
    public static boolean isRouteAllowed(final String route) {
        if (!isLoggedIn()) {
            return false;
        }
        if (StringUtils.isEmpty(route)) {
            return false;
        }
        final List<ApolloRouteConfig> routeConfig = MMKVHelper.getRouteConfig();
        if (CollectionUtils.isEmpty(routeConfig)) {
            // An empty cached config list places no restriction on any route.
            return true;
        }
        String compareRoute = route;
        // 路由带了参数，需要处理一下只比较路由部分
        if (route.contains("?")) {
            compareRoute = route.substring(0, route.indexOf("?"));
        }
        for (final ApolloRouteConfig config : routeConfig) {
            if (config != null && !StringUtils.isEmpty(config.getRoute())) {
                // 配置中的路由剔除掉参数部分，只比较路由部分
                String configRoute = config.getRoute();
                if (config.getRoute().contains("?")) {
                    configRoute = config.getRoute().substring(0, config.getRoute().indexOf("?"));
                }
                // Example: route "/page/a?x=1" and config "/page/a?y=2" both reduce to "/page/a"
                // and match.
                if (compareRoute.equals(configRoute)) {
                    final List<String> roles = config.getRoles();
                    if (CollectionUtils.isEmpty(roles)) {
                        // A matching config without roles denies every user.
                        return false;
                    }
                    return roles.contains(UserManager.getInstance().getUser().getAdmin().getRole());
                }
            }
        }
        return true;
    }

    public static boolean isLoggedIn() {
        if (UserManager.getInstance().getUser() != null) {
            return true;
        }
        // Redirects as a side effect: to the welcome page until the privacy protocol is accepted,
        // and to the login page after that.
        if (!MMKVHelper.getUserPrivacyProtocol()) {
            Router.getInstance().build("/page/welcome").navigate();
        } else {
            Router.getInstance().navigateToLogin();
        }
        return false;
    }
}
