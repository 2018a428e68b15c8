/*
 * Routes permission and activity-result events from the base presenter to the fragment's
 * permission callbacks, loader control and page controller. Each is skipped when the fragment
 * returns null for it.
 */
package app.weex.badge;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.base.ActivityPresenter;

import com.brisatix.rennevel.widget.weex.WeexRenneVelFragment;

public class WeexRenneVelCallbacks extends ActivityPresenter<WeexRenneVelFragment> {

	public WeexRenneVelFragment fragment;

	public WeexRenneVelCallbacks(WeexRenneVelFragment view) {
		super(view);
		fragment = view;
	}

	@Override
	public void showRationale(int requestCode, @NonNull String[] perms) {
		// Base rationale handling runs first. Then each non-null permission callback is told the
		// permissions were denied, callback3 before the plain one.
		super.showRationale(requestCode, perms);
		if (fragment.getPermissionCallback3() != null) {
			fragment.getPermissionCallback3().onPermissionDenied(perms);
		}
		if (fragment.getPermissionCallback() != null) {
			fragment.getPermissionCallback().onPermissionDenied(perms);
		}
	}

	@Override
	public void requestPermissions(int requestCode, @NonNull String[] perms) {
		super.requestPermissions(requestCode, perms);
		if (fragment.getPermissionCallback3() != null) {
			fragment.getPermissionCallback3().onPermissionDenied(perms);
		}
		if (fragment.getPermissionCallback() != null) {
			fragment.getPermissionCallback().onPermissionDenied(perms);
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int result, Intent data) {
		// The base presenter sees the result first, then the loader control and the page
		// controller, in that order.
		super.handleActivityResult(requestCode, result, data);
		if (fragment.getWeexLoaderControl() != null) {
			fragment.getWeexLoaderControl().handleActivityResult(requestCode, result, data);
		}

		if (fragment.getPageController() != null) {
			fragment.getPageController().onActivityResult(requestCode, result, data);
		}
	}

	@Override
	public boolean handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Both fragment handlers see the grant results before the base presenter, and only the
		// base presenter's return value is passed back.
		if (fragment.getWeexLoaderControl() != null) {
			fragment.getWeexLoaderControl().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		if (fragment.getPageController() != null) {
			fragment.getPageController().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		return super.handlePermissionResult(requestCode, permissions, grantResults);
	}

}
