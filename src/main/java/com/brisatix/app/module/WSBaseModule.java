package com.brisatix.app.module;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import app.bridge.PageHost;

/**
 * Base of the native modules pages call by name ("storage", "timer", ...). The module manager
 * builds one per page, gives it the page's context and forwards the page's lifecycle to it.
 * Methods marked {@code @ModuleMethod} are the ones pages can call.
 */
public abstract class WSBaseModule {

    public Context context;
    /** The page this module instance serves. */
    public PageHost pageHost;

    /** The name pages use to reach this module. */
    public String moduleName() {
        return getClass().getSimpleName();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        if (context == null && pageHost != null) return pageHost.getContext();
        return context;
    }

    public void setWSModule(PageHost pageHost) {
        this.pageHost = pageHost;
        if (pageHost != null && context == null) context = pageHost.getContext();
    }

    /** The page this module instance serves. */
    public PageHost getWSModule() {
        return pageHost;
    }

    /** The page's activity, or null when the context is not one. */
    public Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public void onActivityStart() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public boolean onActivityBack() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The page is gone; release what the module holds. */
    public void onActivityDestroy() {
    }
}
