/*
 * Static pass-throughs to the process-wide Glide singleton, holding no state of their own. init
 * and initGlide hand Glide its setup, and resetForTest and shutdown both run Glide.tearDown. The
 * cache methods return Glide.getPhotoCacheDir results, and every with overload returns
 * Glide.with's request manager cast to ImageRequestManager.
 */
package app.glide.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public final class GlideAccess
{
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void resetForTest()
    {
        Glide.tearDown();
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context)
    {
        return Glide.get(context);
    }

    @Nullable
    public static File getCacheDir(@NonNull Context context)
    {
        // Returns Glide's default photo cache subdirectory under the context's cache directory, or
        // null when Glide cannot find or create it.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getCacheFile(@NonNull Context context, @NonNull String name)
    {
        // Same as getCacheDir, but the subdirectory is called name; null when it cannot be
        // created.
        return Glide.getPhotoCacheDir(context, name);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder)
    {
        Glide.init(context, builder);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(Glide glide)
    {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void shutdown()
    {
        Glide.tearDown();
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Activity activity)
    {
        // The cast holds only when Glide's request manager is an ImageRequestManager at run time;
        // otherwise this overload, and each other with overload, throws ClassCastException.
        return (ImageRequestManager) Glide.with(activity);
    }

    @Deprecated
    @NonNull
    public static ImageRequestManager with(@NonNull Fragment fragment)
    {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Context context)
    {
        return (ImageRequestManager) Glide.with(context);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull View view)
    {
        return (ImageRequestManager) Glide.with(view);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull androidx.fragment.app.Fragment fragment)
    {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull FragmentActivity activity)
    {
        return (ImageRequestManager) Glide.with(activity);
    }
}
