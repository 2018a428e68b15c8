/*
 * Binds one page host to a ModuleActivity delegate, a JsEventBridge and a FileChooserImpl, and
 * relays the activity's lifecycle into them. Each lifecycle call goes to the delegate first when
 * one exists, then to the bridge with the host's instance id. Create maps to viewwillappear,
 * resume to viewdidappear, pause to viewwilldisappear and stop to viewdiddisappear. Destroy maps
 * to viewdestroy plus removal of the instance's notifications. Start reaches only the delegate.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.annotation.NonNull;

import app.module.ModuleActivity;
import app.module.ModuleFacade;

public class PageController implements ActivityLifecycleListener {

    public Context context;
    public Activity activity;
    public ModuleActivity pageDelegate;
    public JsEventBridge jsDispatcher;
    public String pageId;
    public PageHost host;
    public FileChooser chooser;

    public PageController(PageHost host) {
        this.context = host.getContext();
        this.host = host;
        this.activity = host.getActivityCompact();
        this.jsDispatcher = new JsEventBridge();
        this.chooser = new FileChooserImpl(host);
        // Runs last because it needs the activity and host set above.
        init();
    }

    public void init() {
        // Any earlier delegate is released first, so calling init again swaps in a new delegate
        // and pageId.
        releaseDelegate();
        pageDelegate = new ModuleActivity(activity);
        pageId = pageDelegate.getId();
        ModuleFacade.register(pageDelegate, host);
    }

    public void releaseDelegate() {
        if (pageDelegate != null) {
            pageDelegate.release();
            pageDelegate = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (pageDelegate != null) {
            pageDelegate.onActivityResult(requestCode, resultCode, intent);
        }
        // The chooser sees every result whatever the delegate did, and it ignores results when no
        // request is pending.
        chooser.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onActivityBack() {
        return pageDelegate != null && pageDelegate.onActivityBack();
    }

    @Override
    public void onActivityCreate() {
        if (pageDelegate != null) {
            pageDelegate.onActivityCreate();
        }
        jsDispatcher.onViewWillAppear(host.getInstanceId());
    }

    @Override
    public void onActivityDestroy() {
        if (pageDelegate != null) {
            pageDelegate.onActivityDestroy();
        }
        // The destroy notification is posted before destroyPage removes the instance's
        // registrations, so its listeners still receive it; swapping the two calls would drop it.
        jsDispatcher.onPageDestroy(host.getInstanceId());
        jsDispatcher.destroyPage(host.getInstanceId());
    }

    @Override
    public void onActivityPause() {
        if (pageDelegate != null) {
            pageDelegate.onActivityPause();
        }
        jsDispatcher.onViewWillDisappear(host.getInstanceId());
    }

    @Override
    public void onActivityResume() {
        if (pageDelegate != null) {
            pageDelegate.onActivityResume();
        }
        jsDispatcher.onViewDidAppear(host.getInstanceId());
    }

    @Override
    public void onActivityStart() {
        if (pageDelegate != null) {
            pageDelegate.onActivityStart();
        }
    }

    @Override
    public void onActivityStop() {
        if (pageDelegate != null) {
            pageDelegate.onActivityStop();
        }
        jsDispatcher.onViewDidDisappear(host.getInstanceId());
    }

    @Override
    public boolean onBackPressed() {
        if (pageDelegate != null) {
            return pageDelegate.onBackPressed();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (pageDelegate != null) {
            pageDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Permission results reach the chooser only while a delegate exists.
            chooser.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateMenu(Menu menu) {
        // Menus and key events are never handled here.
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public String getPageId() {
        return pageId;
    }

    public FileChooser getChooser() {
        return chooser;
    }

    public JsEventBridge getJsDispatcher() {
        return jsDispatcher;
    }
}
