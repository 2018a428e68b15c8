package app.weex.badge;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.base.ActivityPresenter;

import com.brisatix.rennevel.widget.weex.WeexRenneVelFragment;

/**
 * Forwards permission and activity-result events from the presenter to the fragment's callbacks
 * and controllers. Each target is skipped while it is null.
 */
public class WeexRenneVelCallbacks extends ActivityPresenter<WeexRenneVelFragment> {

	public WeexRenneVelFragment f;

	public WeexRenneVelCallbacks(WeexRenneVelFragment view) {
		super(view);
		f = view;
	}

	@Override
	public void showRationale(int requestCode, @NonNull String[] perms) {
		super.showRationale(requestCode, perms);
		if (f.getPermissionCallback3() != null) {
			f.getPermissionCallback3().onPermissionDenied(perms);
		}
		if (f.getPermissionCallback() != null) {
			f.getPermissionCallback().onPermissionDenied(perms);
		}
	}

	@Override
	public void requestPermissions(int requestCode, @NonNull String[] perms) {
		super.requestPermissions(requestCode, perms);
		if (f.getPermissionCallback3() != null) {
			f.getPermissionCallback3().onPermissionDenied(perms);
		}
		if (f.getPermissionCallback() != null) {
			f.getPermissionCallback().onPermissionDenied(perms);
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int result, Intent data) {
		// Here super runs before the forwarding; in handlePermissionResult it runs after it.
		super.handleActivityResult(requestCode, result, data);
		if (f.getWeexLoaderControl() != null) {
			f.getWeexLoaderControl().handleActivityResult(requestCode, result, data);
		}

		if (f.getPageController() != null) {
			f.getPageController().onActivityResult(requestCode, result, data);
		}
	}

	@Override
	public boolean handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Loader control and page controller get the result first; the return value comes from
		// super.
		if (f.getWeexLoaderControl() != null) {
			f.getWeexLoaderControl().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		if (f.getPageController() != null) {
			f.getPageController().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		return super.handlePermissionResult(requestCode, permissions, grantResults);
	}

}
