/*
 * Answer to WeexPageHost.requestPermissions: a denial carries the permissions array, while a grant
 * carries nothing.
 */
package app.weex.container;

public interface PermissionCallback {

    void onPermissionDenied(String[] permissions);

    void onPermissionGranted();

}
