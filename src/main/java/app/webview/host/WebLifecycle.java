/*
 * Lifecycle hooks that a host forwards to a web page component: activity stages, page show and
 * hide, back presses, and permission and activity results.
 */
package app.webview.host;

import android.content.Intent;

import androidx.annotation.NonNull;

public interface WebLifecycle {

    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onPageShow();

    void onPageHide();

    void onBackPressed();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
