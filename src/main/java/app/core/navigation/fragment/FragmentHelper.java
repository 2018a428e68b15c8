package app.core.navigation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment and window helpers shared by the pages: putting a page's fragment into its container,
 * dimming the window behind a popup, picking a photo from the album.
 */
public final class FragmentHelper {

    /** Request code of {@link #openAlbum(Fragment)}; the page's presenter reads the pick under it. */
    public static final int REQUEST_ALBUM = 10006;

    private FragmentHelper() {
    }

    /**
     * Adds fragment to containerId, over what the container shows (the pages check for a restored
     * fragment themselves; the login page lays its fingerprint page over the account login).
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, @IdRes int containerId) {
        if (fragmentManager == null || fragment == null) return;
        if (fragment.isAdded()) return;
        fragmentManager.beginTransaction()
                .add(containerId, fragment)
                .commitAllowingStateLoss();
    }

    public static void add(FragmentManager fragmentManager, Fragment fragment, @IdRes int containerId) {
        addFragment(fragmentManager, fragment, containerId);
    }

    /** Dims (alpha &lt; 1) or restores (alpha 1) the activity window behind a popup. */
    public static void setWindowAlpha(Activity activity, float alpha) {
        if (activity == null) return;
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha < 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    /** Opens the system album; the pick comes back to fragment under {@link #REQUEST_ALBUM}. */
    public static void openAlbum(Fragment fragment) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }
}
