/*
 * Reports a permission request's outcome: the denied permissions, or a grant.
 */
package app.webview.host;

public interface PermissionCallback {
    void onPermissionDenied(String[] permission);

    void onPermissionGranted();
}
