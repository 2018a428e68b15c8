package app.bridge;

import android.content.Intent;
import android.view.Menu;

import androidx.annotation.NonNull;

/**
 * The host activity's lifecycle, passed on to a page's delegate (page controller, module page).
 */
public interface ActivityLifecycleListener {

    void onActivityCreate();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /** True when the back event was consumed. */
    boolean onActivityBack();

    /** True when the back press was consumed. */
    boolean onBackPressed();

    /** True when menu items were added. */
    default boolean onCreateMenu(Menu menu) {
        return false;
    }

    /** True when menu items were added. */
    default boolean onCreateOptionsMenu(Menu menu) {
        return onCreateMenu(menu);
    }
}
