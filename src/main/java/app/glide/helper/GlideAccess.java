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

import o.g.a.c;
import o.g.a.d;

/**
 * Static pass-throughs to c. Each method hands its arguments unchanged to one static member of c,
 * so nulls, threading and exceptions come from that member. Nothing is checked or cached here.
 */
public final class GlideAccess
{
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void resetForTest()
    {
        c.d();
    }

    @NonNull
    public static c getGlide(@NonNull Context context)
    {
        return c.e(context);
    }

    @Nullable
    public static File getCacheDir(@NonNull Context context)
    {
        return c.l(context);
    }

    @Nullable
    public static File getCacheFile(@NonNull Context context, @NonNull String name)
    {
        return c.m(context, name);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull d builder)
    {
        c.q(context, builder);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(c glide)
    {
        c.r(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void shutdown()
    {
        c.y();
    }

    /**
     * The cast throws ClassCastException if the returned object is not an ImageRequestManager.
     * Every with overload relies on this.
     */
    @NonNull
    public static ImageRequestManager with(@NonNull Activity activity)
    {
        return (ImageRequestManager) c.C(activity);
    }

    @Deprecated
    @NonNull
    public static ImageRequestManager with(@NonNull Fragment fragment)
    {
        return (ImageRequestManager) c.D(fragment);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Context context)
    {
        return (ImageRequestManager) c.E(context);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull View view)
    {
        return (ImageRequestManager) c.F(view);
    }

    /**
     * This overload takes the androidx Fragment. The framework Fragment goes through the
     * deprecated with(Fragment).
     */
    @NonNull
    public static ImageRequestManager with2(@NonNull androidx.fragment.app.Fragment fragment)
    {
        return (ImageRequestManager) c.G(fragment);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull FragmentActivity activity)
    {
        return (ImageRequestManager) c.H(activity);
    }
}
