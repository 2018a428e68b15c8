/*
 * Interface through which the hosting Activity passes its lifecycle steps to a Weex container,
 * from onCreate to onDestroy. It also passes back presses, permission results and Activity
 * results. onReload and onLoad are extra entry points with no Activity counterpart. onActivityBack
 * hands a boolean back to the caller.
 */
package app.weex.container;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Activity 生命周期
 */
public interface PageLifecycleListener {

    /**
     * Activity.onStart()->WEEX容器
     */
    void onStart();

    /**
     * Activity.onResume() -> WEEX容器
     */
    void onResume();

    /**
     * Activity.onPause() -> WEEX容器
     */
    void onPause();

    /**
     * Activity.onStop() -> WEEX容器
     */
    void onStop();

    /**
     * Activity.onDestroy() -> WEEX容器
     */
    void onDestroy();

    void onReload();

    void onLoad();

    /**
     * Activity.onCreate()后调用
     */
    void onCreate();

    /**
     * Activity.onBackPressed()->WEEX容器
     */
    void onBackPressed();

    /**
     * Activity.onRequestPermissionsResult()->WEEX容器
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * Activity.onActivityResult()->WEEX容器
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    boolean onActivityBack();

}
