package app.router;

import android.content.Context;

import com.alibaba.android.arouter.utils.PackageUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers the route tables that arouter-compiler generated, the way the arouter-register
 * plugin does: by their known names (one per module) instead of scanning the dex files. The
 * names go into ARouter's own router-map cache, which LogisticsCenter reads when it is not in
 * debug mode and the app version has not changed.
 */
public final class RouteIndex {

    /** ARouter's package for generated tables. */
    public static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    /** arouter-compiler module names: ARouter's own services and this app's. */
    public static final String[] MODULES = {"arouterapi", "app"};
    public static final String[] KINDS = {"Root", "Providers", "Interceptors"};

    private static final String AROUTER_SP_CACHE = "SP_AROUTER_CACHE";
    private static final String AROUTER_SP_KEY_MAP = "ROUTER_MAP";

    private RouteIndex() {
    }

    /**
     * Must run before {@link RouteNavigator#init}. Returns the number of route tables found.
     */
    public static int preload(Context context) {
        Set<String> names = new HashSet<>();
        for (String module : MODULES) {
            for (String kind : KINDS) {
                String name = ROUTES_PACKAGE + ".ARouter$$" + kind + "$$" + module;
                try {
                    Class.forName(name);
                    names.add(name);
                } catch (ClassNotFoundException e) {
                    // this module has no table of this kind
                }
            }
        }
        if (!names.isEmpty()) {
            context.getSharedPreferences(AROUTER_SP_CACHE, Context.MODE_PRIVATE).edit()
                    .putStringSet(AROUTER_SP_KEY_MAP, names).commit();
            if (PackageUtils.isNewVersion(context)) {
                PackageUtils.updateVersion(context);
            }
        }
        return names.size();
    }
}
