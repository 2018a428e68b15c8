/*
 * Opens a module's subpage through the router, but only after a pluggable ModuleHandler approves
 * it. The handler must be set with setModuleHandler before any open call, because
 * openModuleWithBundle uses it without a null check. Before navigating, the module, its id and its
 * name are written into the bundle.
 */
package app.page.route2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brisatix.ui.layout.Module;
import com.brisatix.ui.layout.ModuleHandler;

import app.core.navigation.router.Router;

/**
 * 模块Jumper
 */
public class ModuleJumper {

    public static final ModuleJumper INSTANCE = new ModuleJumper();

    public ModuleHandler moduleHandler;

    public static ModuleJumper getInstance() {
        return INSTANCE;
    }

    /**
     * jump to module
     *
     * @param context
     * @param module
     */
    public void openModule(Context context, Module.Data module) {
        openModuleWithBundle(context, module, null);
    }

    /**
     * 模块跳转，可设置bundle
     * @param context
     * @param module
     * @param bundle
     */
    public void openModuleWithBundle(Context context, Module.Data module, Bundle bundle){
        String subpage = module.getSubpage();

        // A module with a null or empty subpage is ignored without asking the handler, so neither
        // check nor jump callback runs.
        if (TextUtils.isEmpty(subpage)) {
            return;
        }

        boolean enter = moduleHandler.checkBeforeEnterModule(module, context);

        if (enter) {
            // A caller-supplied bundle is filled in place, so the three module entries also appear
            // in the caller's own Bundle object.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("module", module);
            bundle.putString("moduleId", module.getId());
            bundle.putString("moduleName", module.getName());
            // The handler's jump callback runs before navigation starts.
            moduleHandler.onJump(context, module);
            Router.getInstance().build(subpage).withBundle(bundle).navigate(context);
        }

    }

    public void setModuleHandler(ModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }
}
