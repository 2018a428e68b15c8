/*
 * Keeps a process-wide static map from each route path to the RouteComponent that serves it.
 * Components are instantiated reflectively, and their getPaths() entries are added, with the first
 * component to claim a path keeping it. init() invokes, once, a static load() method located by
 * class name. navigate() dispatches to the owning component or reports a RouteError.
 * RouteNavigator consults containsPath before falling back to ARouter.
 */
package app.router;

import android.content.Context;

import com.brisatix.route.RouteError;

import app.util.log.AppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteRegistry {

    public static final String TAG = "WRouter";
    /**
     * Keyed by the exact path string; callers strip queries first, as RouteNavigator does.
     */
    public static Map<String, RouteComponent> routes = new HashMap<>();
    public static volatile boolean initialized;
    public static final String LOG_PREFIX = TAG + "::";

    public static boolean containsPath(String path) {
        return routes.containsKey(path);
    }

    /**
     * Builds one component through its no-arg constructor and maps each of its paths to that
     * instance, skipping paths already in routes: with "/a" owned by A, a component B listing "/a"
     * and "/b" adds only "/b". Nothing is stored here, and on failure it logs and returns what it
     * has gathered, possibly nothing.
     */
    public static HashMap<String, RouteComponent> loadRoutes(Class cls) {
        HashMap<String, RouteComponent> ret = new HashMap<>();
        try {
            RouteComponent component = (RouteComponent) cls.getDeclaredConstructor().newInstance();
            List<String> paths = component.getPaths();
            if (paths == null || paths.isEmpty()) {
                return ret;
            }
            for (String path : paths) {
                if (containsPath(path)) {
                    continue;
                }
                ret.put(path, component);
                AppLog.error(">>> " + TAG + " >>> register route success >>> %s", path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("route component " + cls.getSimpleName() + " not found");
        }
        return ret;
    }

    public static void installDefaultInterceptor() {
        // Plants a Timber DebugTree only when no tree is planted yet, so repeated calls add no
        // duplicates.
        if (timber.log.Timber.treeCount() == 0) {
            timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        }
    }

    public static void registerComponent(Class<? extends RouteComponent> component) {
        if (component == null) {
            return;
        }
        try {
            HashMap<String, RouteComponent> routes = loadRoutes(component);
            RouteRegistry.routes.putAll(routes);
        } catch (Exception exp) {
            exp.printStackTrace();
            AppLog.error("route component " + component.getSimpleName() + " not found");
        }
    }

    /**
     * Each class is loaded and merged on its own, so one failing class does not stop the rest.
     */
    public static void registerComponents(List<Class<? extends RouteComponent>> components) {
        if (components == null || components.isEmpty()) {
            return;
        }
        for (Class<? extends RouteComponent> componentClass : components) {
            try {
                HashMap<String, RouteComponent> routes = loadRoutes(componentClass);
                RouteRegistry.routes.putAll(routes);
            } catch (Exception exp) {
                exp.printStackTrace();
                AppLog.error("route component " + componentClass.getSimpleName() + " not found");
            }
        }

    }

    public static void init(Context context) {
        if (!initialized) {
            AppLog.debug(">>> " + TAG + " >>> init start.");
            try {
                // Any failure, such as the class being absent, is printed and the flag is still
                // set, so the call is not retried.
                Class.forName("com.brisatix.route.RouteComponentRegister").getDeclaredMethod("load").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLog.debug(">>> " + TAG + " >>> init over.");
            initialized = true;
        }
    }

    /**
     * An unknown path becomes a RouteError delivered to callback.onError, so callback must be
     * non-null in that case.
     */
    public static void navigate(Context context, String path, Map<String, Object> params, RouteCallback callback) {
        if (containsPath(path)) {
            routes.get(path).navigate(context, path, params, callback);
        } else {
            RouteError error = RouteError.apply(path + " route not found");
            callback.onError(error);
        }
    }

    /**
     * The path must be registered, since routes.get(path) is used directly; a RouteComponentBase
     * subclass without an override reports version "1.0.0".
     */
    public static Map<String, String> getRouteInfo(String path) {
        Map<String, String> result = new HashMap<>(2);
        result.put("platform", "Android");
        result.put("version", routes.get(path).version());
        return result;
    }
}
