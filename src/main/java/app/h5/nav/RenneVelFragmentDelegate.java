/*
 * Connects an X5 web fragment to the activity-level presenter. Each permission or activity-result
 * callback from the base presenter is forwarded to the fragment's web container, page controller
 * or permission callbacks, so web pages see the same outcomes as native code. It also relays
 * main-tab changes from the event bus into the page as a JavaScript event.
 */
package app.h5.nav;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.events.EventMainTabChange;
import com.brisatix.rennevel.widget.x5.X5RenneVelFragment;

import app.base.ActivityPresenter;
import app.bridge.core.WebResponder;

public class RenneVelFragmentDelegate extends ActivityPresenter<X5RenneVelFragment> {

    /**
     * The fragment passed to the constructor, kept alongside the one given to the superclass so
     * the overrides can reach its callbacks and web objects.
     */
    public X5RenneVelFragment fragment;

    public RenneVelFragmentDelegate(X5RenneVelFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /**
     * The base rationale handling runs first, then each permission callback that is set, second
     * one first, is told the permissions were denied.
     */
    @Override
    public void showRationale(int requestCode, @NonNull String[] permissions) {
        super.showRationale(requestCode, permissions);
        if (fragment.getPermissionCallback2() != null) {
            fragment.getPermissionCallback2().onPermissionDenied(permissions);
        }
        if (fragment.getPermissionCallback() != null) {
            fragment.getPermissionCallback().onPermissionDenied(permissions);
        }
    }

    /**
     * After the base request is issued, both permission callbacks are sent onPermissionDenied with
     * the requested permissions, the same way showRationale reports them.
     */
    @Override
    public void requestPermissions(int requestCode, @NonNull String[] permissions) {
        super.requestPermissions(requestCode, permissions);
        if (fragment.getPermissionCallback2() != null) {
            fragment.getPermissionCallback2().onPermissionDenied(permissions);
        }
        if (fragment.getPermissionCallback() != null) {
            fragment.getPermissionCallback().onPermissionDenied(permissions);
        }
    }

    /**
     * The base handling runs before the result reaches the web container and then the page
     * controller; either one is skipped when it is null.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (fragment.getWebContainer() != null)
            fragment.getWebContainer().onActivityResult(requestCode, resultCode, data);
        if (fragment.getPageController() != null)
            fragment.getPageController().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The web container and page controller see the grant results before the superclass; the
     * returned value comes only from the superclass.
     */
    @Override
    public boolean handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (fragment.getWebContainer() != null) {
            fragment.getWebContainer().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (fragment.getPageController() != null)
            fragment.getPageController().onRequestPermissionsResult(requestCode, permissions, grantResults);
        return super.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Marked as an RxBus subscriber; each event builds a fresh WebResponder on the fragment's
     * current web view and sends the event object to the page under the name "sTabChange".
     */
    @Subscribe
    public void onMainTabChange(EventMainTabChange eventMainTabChange) {
        WebResponder webResponder = new WebResponder(fragment.getWebView());
        webResponder.sendEvent("sTabChange", eventMainTabChange);
    }
}
