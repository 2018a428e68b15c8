/*
 * Receives a permission outcome: granted, or denied along with the denied permission names.
 */
package app.bridge;

public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied(String[] permissions);
}
