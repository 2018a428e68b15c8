package app.module;

import android.content.Intent;
import android.view.Menu;

import com.brisatix.app.module.WSBaseModule;

import app.bridge.PageHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The module manager: knows the module classes by name, keeps each page (a {@link ModuleActivity}
 * keyed by its id) with the module instances created for it, and forwards the page's lifecycle
 * to those instances.
 */
public class ModuleFacade {

    private static final Map<String, Class<? extends WSBaseModule>> moduleClasses = new ConcurrentHashMap<>();
    private static final Map<String, ModuleActivity> pages = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, WSBaseModule>> pageModules = new ConcurrentHashMap<>();
    private static final Map<String, PageHost> hosts = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static void registerModule(String name, Class<?> clazz) {
        if (name != null && clazz != null && WSBaseModule.class.isAssignableFrom(clazz)) {
            moduleClasses.put(name, (Class<? extends WSBaseModule>) clazz);
        }
    }

    /** The page, and the host its modules serve (their getWSModule()). */
    public static void register(ModuleActivity page, PageHost host) {
        if (page != null) {
            pages.put(page.getId(), page);
            if (host != null) {
                hosts.put(page.getId(), host);
            }
        }
    }

    /**
     * The page's instance of the named module, created on first use with the page's context;
     * null for an unknown page or module, or when the module cannot be created.
     */
    public static WSBaseModule getModule(String pageId, String name) {
        ModuleActivity page = pageId == null ? null : pages.get(pageId);
        Class<? extends WSBaseModule> clazz = name == null ? null : moduleClasses.get(name);
        if (page == null || clazz == null) {
            return null;
        }
        Map<String, WSBaseModule> modules;
        synchronized (pageModules) {
            modules = pageModules.get(pageId);
            if (modules == null) {
                modules = new ConcurrentHashMap<>();
                pageModules.put(pageId, modules);
            }
        }
        synchronized (modules) {
            WSBaseModule module = modules.get(name);
            if (module == null) {
                try {
                    module = clazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                module.setWSModule(hosts.get(pageId));
                module.setContext(page.getContext());
                modules.put(name, module);
            }
            return module;
        }
    }

    private static List<WSBaseModule> modulesOf(String pageId) {
        Map<String, WSBaseModule> modules = pageId == null ? null : pageModules.get(pageId);
        return modules == null ? new ArrayList<>() : new ArrayList<>(modules.values());
    }

    public static void onActivityCreate(String pageId) {
        // modules are created on first use, after the page exists
    }

    public static void onActivityStart(String pageId) {
        for (WSBaseModule module : modulesOf(pageId)) {
            module.onActivityStart();
        }
    }

    public static void onActivityResume(String pageId) {
        // modules have no resume callback
    }

    public static void onActivityPause(String pageId) {
        for (WSBaseModule module : modulesOf(pageId)) {
            module.onActivityPause();
        }
    }

    public static void onActivityStop(String pageId) {
        for (WSBaseModule module : modulesOf(pageId)) {
            module.onActivityStop();
        }
    }

    /** True when one of the page's modules consumed the back event. */
    public static boolean onActivityBack(String pageId) {
        for (WSBaseModule module : modulesOf(pageId)) {
            if (module.onActivityBack()) {
                return true;
            }
        }
        return false;
    }

    public static void onCreateOptionsMenu(String pageId, Menu menu) {
        // modules add no menu items
    }

    public static void onActivityResult(String pageId, int requestCode, int resultCode, Intent data) {
        for (WSBaseModule module : modulesOf(pageId)) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(String pageId, int requestCode, String[] permissions, int[] grantResults) {
        for (WSBaseModule module : modulesOf(pageId)) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onActivityDestroy(String pageId) {
        for (WSBaseModule module : modulesOf(pageId)) {
            module.onActivityDestroy();
        }
    }

    /** Forgets the page and its module instances. */
    public static void release(String pageId) {
        if (pageId != null) {
            pageModules.remove(pageId);
            pages.remove(pageId);
            hosts.remove(pageId);
        }
    }

    /** Forgets every page (the app's main page is closing); registered module classes stay. */
    public static void release() {
        pageModules.clear();
        pages.clear();
        hosts.clear();
    }
}
