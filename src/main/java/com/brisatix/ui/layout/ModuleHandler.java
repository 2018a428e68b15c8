package com.brisatix.ui.layout;

import android.content.Context;

/**
 * Decides whether a module entry may open, and is told when it does.
 */
public interface ModuleHandler {

    /** False keeps the user on the current page (e.g. a permission or state check failed). */
    boolean checkBeforeEnterModule(Module.Data module, Context context);

    void onJump(Context context, Module.Data module);
}
