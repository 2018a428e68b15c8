package app.glide.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.nio.ByteBuffer;

import o.g.a.p.m.d.b0_2;
import o.g.a.p.m.d.l_2;
import o.g.a.t.g;
import o.g.a.t.h;
import o.g.a.t.k.p_2;

import app.device.NetworkUtils;
import app.files.FileUtils;
import app.image.BitmapUtils;

import r.c.c0_2;
import r.c.z_2;

/**
 * Static helpers that build a fresh request on every call and keep nothing between calls. Every
 * view-based load first passes the view's context through getSafeContext.
 */
public class ImageLoader
{

    /**
     * holderRes goes to the b0_2 constructor, not to D0 as in loadWithPlaceholderRes. This is the
     * same slot that loadWithErrorSized fills with r and loadBitmapTransformed fills with corner.
     */
    public static void loadPlaceholder(final ImageView imageView, final String url, final int holderRes)
    {
        h requestOptions = new h()
            .S0(new b0_2(holderRes));

        ImageLoader.loadImage(imageView, url, requestOptions);
    }

    public static void loadWithOptions(final ImageView imageView, final String url, final int loadingRes, final boolean gifOption)
    {
        h requestOptions = new h()
            .D0(loadingRes)
            .w(loadingRes);

        // Only non-GIF requests get P0(true) and the q setting. With gifOption true, the options
        // hold just loadingRes, which is passed to both D0 and w.
        if (!gifOption)
        {
            requestOptions.P0(true)
                .q(o.g.a.p.k.h.b);
        }

        ImageLoader.loadImage(imageView, url, requestOptions);
    }

    /**
     * FileUtils.isGifPath picks the branch from the URL path, not from the content. A GIF served
     * under another extension therefore takes the plain branch.
     */
    public static void loadImage(final ImageView imageView, final String url, final h requestOptions)
    {
        if (FileUtils.isGifPath(url))
        {
            GlideAccess.with(ImageLoader.getViewContext(imageView))
                .w()
                .load(url)
                .x1(new g<GifDrawable>()
                {
                    @Override
                    public boolean a(@Nullable GlideException glideException, Object o, p_2<GifDrawable> target, boolean b)
                    {
                        // If the GIF load fails, the same URL is requested again as an ordinary
                        // load with the same options. post queues that request on the view's
                        // message queue instead of starting it inside the callback.
                        imageView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                GlideAccess.with(ImageLoader.getActivityContext(imageView))
                                    .load(url)
                                    .b(requestOptions)
                                    .v1(imageView);
                            }
                        });

                        return false;
                    }

                    @Override
                    public boolean d(GifDrawable gifDrawable, Object o, p_2<GifDrawable> target, DataSource dataSource, boolean b)
                    {
                        return false;
                    }
                })
                .b(requestOptions)
                .v1(imageView);
        }
        else
        {
            GlideAccess.with(ImageLoader.getViewContext(imageView))
                .load(url)
                .b(requestOptions)
                .v1(imageView);
        }
    }

    public static void loadModel(final ImageView imageView, final Object object)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .l(object)
            .b(ImageOptions.defaultOptions(imageView.getContext()))
            .v1(imageView);
    }

    public static void loadSized(final ImageView imageView, final Object object, int resizeW, int resizeH)
    {
        h requestOptions = new h()
            .B0(resizeW, resizeH);

        ImageLoader.loadWithRequest(imageView, object, requestOptions);
    }

    /**
     * This bypasses loadImage, so GIF URLs get no fallback and no options beyond the size.
     */
    public static void loadSizedUrl(final ImageView imageView, final String url, int resizeW, int resizeH)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .load(url)
            .B0(resizeW, resizeH)
            .v1(imageView);
    }

    public static void loadRounded(final ImageView imageView, float cornerRadius, Object object)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .l(object)
            .b(ImageOptions.roundedOptions(imageView.getContext(), cornerRadius))
            .v1(imageView);
    }

    public static void loadRoundedRes(final ImageView imageView, int holderRes, String url)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .load(url)
            .b(ImageOptions.placeholderOptions(imageView.getContext(), holderRes))
            .v1(imageView);
    }

    /**
     * Unlike loadRounded, this calls w() on the manager before the model, as the GIF branch of
     * loadImage does.
     */
    public static void loadCircleRadius(final ImageView imageView, float cornerRadius, Object object)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .w()
            .l(object)
            .b(ImageOptions.roundedOptions(imageView.getContext(), cornerRadius))
            .v1(imageView);
    }

    /**
     * Returns exactly what getViewContext returns.
     */
    public static Context getActivityContext(ImageView imageView)
    {
        return ImageLoader.getViewContext(imageView);
    }

    /**
     * Applies only the destroyed-Activity check of getSafeContext. A ContextWrapper is not
     * unwrapped to its base context.
     */
    public static Context unwrapContext(Context context)
    {
        return ImageLoader.getSafeContext(context);
    }

    public static void downloadFile(final Context context, final String url, final g<File> downloadListener)
    {
        // An .mp4 URL is fetched only when NetworkUtils.getNetworkType returns 1. Otherwise the
        // method returns and downloadListener is never called. All other URLs are always fetched.
        if (FileUtils.isMp4Path(url) && 1 != NetworkUtils.getNetworkType(context.getApplicationContext()))
        {
            return;
        }

        GlideAccess.with(ImageLoader.getSafeContext(context))
            .A()
            .load(url)
            .x1(downloadListener)
            .G0(Priority.LOW)
            .M1();
    }

    /**
     * This calls c.E directly, so the result is not cast to ImageRequestManager. Any failure
     * reaches the caller as the exception thrown by get().
     */
    public static Bitmap loadBitmapSync(final Context context, final String url) throws Exception
    {
        return o.g.a.c.E(ImageLoader.getSafeContext(context))
            .t()
            .load(url)
            .M1()
            .get();
    }

    /**
     * Decodes at full size and then scales with BitmapUtils.scaleToFit. loadBitmapTransformed
     * instead passes the target size to B0 before decoding.
     */
    public static Bitmap loadBitmapSampled(final Context context, final String url, int targetW, int targetH) throws Exception
    {
        Bitmap bitmap = o.g.a.c.E(ImageLoader.getSafeContext(context))
            .t()
            .load(url)
            .M1()
            .get();

        return BitmapUtils.scaleToFit(bitmap, targetW, targetH);
    }

    public static Bitmap loadBitmapTransformed(final Context context, final String url, int targetW, int targetH, int corner) throws Exception
    {
        return o.g.a.c.E(ImageLoader.getSafeContext(context))
            .t()
            .load(url)
            .B0(targetW, targetH)
            .S0(new b0_2(corner))
            .M1()
            .get();
    }

    public static void loadBitmapTransformedAsync(final Context context, final String url, final int targetW, final int targetH, final int corner, final r.c.v0.g<Bitmap> consumer)
    {
        // The load runs inside the create callback, so subscribeOn chooses the thread for the load
        // and observeOn chooses the thread consumer runs on. Exactly one onNext is emitted, and
        // onComplete is never called.
        z_2.create(new c0_2<Bitmap>()
            {
                @Override
                public void subscribe(r.c.b0_2<Bitmap> e) throws Exception
                {
                    e.onNext(ImageLoader.loadBitmapTransformed(context, url, targetW, targetH, corner));
                }
            })
            .subscribeOn(r.c.c1.b.d())
            .observeOn(r.c.q0.d.a.c())
            .subscribe(consumer);
    }

    public static void loadBitmapSampledAsync(final Context context, final String url, final int targetW, final int targetH, final r.c.v0.g<Bitmap> consumer)
    {
        z_2.create(new c0_2<Bitmap>()
            {
                @Override
                public void subscribe(r.c.b0_2<Bitmap> e) throws Exception
                {
                    e.onNext(ImageLoader.loadBitmapSampled(context, url, targetW, targetH));
                }
            })
            .subscribeOn(r.c.c1.b.d())
            .observeOn(r.c.q0.d.a.c())
            .subscribe(consumer);
    }

    public static void loadBitmapAsync(final Context context, final String url, final r.c.v0.g<Bitmap> consumer)
    {
        z_2.create(new c0_2<Bitmap>()
            {
                @Override
                public void subscribe(r.c.b0_2<Bitmap> e) throws Exception
                {
                    e.onNext(ImageLoader.loadBitmapSync(context, url));
                }
            })
            .subscribeOn(r.c.c1.b.d())
            .observeOn(r.c.q0.d.a.c())
            .subscribe(consumer);
    }

    /**
     * A null context, or any non-Activity context, is returned unchanged. This includes a wrapper
     * around a destroyed Activity.
     */
    public static Context getSafeContext(Context context)
    {
        // a destroyed activity falls back to the application context
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // This check is reached only on API 17 and up, where Activity.isDestroyed exists. On
            // older releases a destroyed Activity is returned as it is.
            if (((Activity) context).isDestroyed())
            {
                context = context.getApplicationContext();
            }
        }
        return context;
    }

    public static Context getViewContext(ImageView imageView)
    {
        return ImageLoader.getSafeContext(imageView.getContext());
    }

    public static void loadDrawableAsync(final Context context, final String url, final int targetW, final int targetH, final int corner, final r.c.v0.g<Drawable> consumer)
    {
        // Always takes the non-GIF branch.
        ImageLoader.loadDrawableAsyncOpt(context, url, targetW, targetH, corner, consumer, false);
    }

    public static void loadDrawableAsyncOpt(final Context context,
                                            final String url,
                                            final int targetW,
                                            final int targetH,
                                            final int corner,
                                            final r.c.v0.g<Drawable> consumer,
                                            final boolean gifOption)
    {
        // The two branches differ only in their transforms. true passes l_2 and b0_2(corner)
        // together in one Z0 call; false passes b0_2(corner) alone through S0.
        if (gifOption)
        {
            z_2.create(new c0_2<Drawable>()
                {
                    @Override
                    public void subscribe(r.c.b0_2<Drawable> e) throws Exception
                    {
                        Drawable drawable = o.g.a.c.E(ImageLoader.unwrapContext(context))
                            .u()
                            .load(url)
                            .B0(targetW, targetH)
                            .Z0(new l_2(), new b0_2(corner))
                            .M1()
                            .get();

                        e.onNext(drawable);
                    }
                })
                .subscribeOn(r.c.c1.b.d())
                .observeOn(r.c.q0.d.a.c())
                .subscribe(consumer);
        }
        else
        {
            z_2.create(new c0_2<Drawable>()
                {
                    @Override
                    public void subscribe(r.c.b0_2<Drawable> e) throws Exception
                    {
                        Drawable drawable = o.g.a.c.E(ImageLoader.unwrapContext(context))
                            .u()
                            .load(url)
                            .B0(targetW, targetH)
                            .S0(new b0_2(corner))
                            .M1()
                            .get();

                        e.onNext(drawable);
                    }
                })
                .subscribeOn(r.c.c1.b.d())
                .observeOn(r.c.q0.d.a.c())
                .subscribe(consumer);
        }
    }

    public static void loadDrawableAsyncPlain(final Context context, final String url, final r.c.v0.g<Drawable> consumer)
    {
        z_2.create(new c0_2<Drawable>()
            {
                @Override
                public void subscribe(r.c.b0_2<Drawable> e) throws Exception
                {
                    Drawable drawable = o.g.a.c.E(ImageLoader.unwrapContext(context))
                        .u()
                        .load(url)
                        .M1()
                        .get();

                    e.onNext(drawable);
                }
            })
            .subscribeOn(r.c.c1.b.d())
            .observeOn(r.c.q0.d.a.c())
            .subscribe(consumer);
    }

    /**
     * Builds a new decoder over the GIF's buffer on every call, so nothing is reused between
     * calls. It sums gifDecoder.f(i) for i from 0 to gifDrawable.f() - 1. For example, three
     * frames with values 100, 200 and 300 give 600, and zero frames give 0.
     */
    public static long getGifByteSize(Context context, GifDrawable gifDrawable)
    {
        ByteBuffer byteBuffer = gifDrawable.c();
        o.g.a.p.m.h.b bitmapPool = new o.g.a.p.m.h.b(o.g.a.c.e(context).h());

        o.g.a.n.f gifDecoder = new o.g.a.n.f(bitmapPool);
        gifDecoder.l(new o.g.a.n.d().q(byteBuffer).d(), byteBuffer);

        // The total is a long, so large sums do not wrap as an int would.
        long gifSize = 0;
        for (int i = 0; i < gifDrawable.f(); i++)
        {
            gifSize += gifDecoder.f(i);
        }

        return gifSize;
    }

    public static void loadNoPlaceholder(final ImageView imageView, final Object object)
    {
        GlideAccess
            .with(ImageLoader.getViewContext(imageView))
            .l(object)
            .v1(imageView);
    }

    /**
     * Passes gifOption true, so P0 and q are not set; only D0, w and r() apply.
     */
    public static void loadWithError(final ImageView imageView, final Object object, int resId)
    {
        ImageLoader.loadWithOptionsFlag(imageView, object, resId, true);
    }

    public static void loadWithErrorSized(final ImageView imageView, final Object object, int errorResId, int r)
    {
        h requestOptions = new h()
            .D0(errorResId)
            .w(errorResId)
            .S0(new b0_2(r));

        ImageLoader.loadWithRequest(imageView, object, requestOptions);
    }

    public static void loadWithOptionsFlag(final ImageView imageView, final Object object, int resId, boolean gifOption)
    {
        h requestOptions = new h()
            .D0(resId)
            .w(resId)
            .r();

        if (!gifOption)
        {
            requestOptions
                .P0(true)
                .q(o.g.a.p.k.h.b);
        }

        ImageLoader.loadWithRequest(imageView, object, requestOptions);
    }

    /**
     * Every load routed through here gets O1(0.1f) on top of the caller's options. That covers
     * loadSized, loadWithError, loadWithErrorSized, loadWithFlag and loadWithSizes. Direct loads
     * such as loadModel and loadNoPlaceholder do not get it.
     */
    public static void loadWithRequest(final ImageView imageView, final Object object, final h requestOptions)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .l(object)
            .b(requestOptions)
            .O1(0.1f)
            .v1(imageView);
    }

    public static void loadWithFlag(final ImageView imageView, final Object object, boolean gifOption)
    {
        h requestOptions = new h();
        if (!gifOption)
        {
            requestOptions.P0(true)
                .q(o.g.a.p.k.h.b);
        }

        ImageLoader.loadWithRequest(imageView, object, requestOptions);
    }

    public static void loadWithSizes(final ImageView imageView, final Object object, int resId, int r, int resizeW, int resizeH)
    {
        h requestOptions = new h()
            .D0(resId)
            .w(resId)
            .B0(resizeW, resizeH)
            .S0(new b0_2(r));

        ImageLoader.loadWithRequest(imageView, object, requestOptions);
    }

    public static void loadResource(final ImageView imageView, final Integer integer)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .o(integer)
            .v1(imageView);
    }

    /**
     * 显示本地GIF资源
     */
    public static void loadGifResource(final ImageView imageView, final int resId)
    {
        // These are empty options, shared by the GIF request and its fallback.
        h requestOptions = new h();

        // This calls c.E directly, so unlike the fallback the manager here is not cast to
        // ImageRequestManager.
        o.g.a.c.E(ImageLoader.getViewContext(imageView))
            .w()
            .o(resId)
            .x1(new g<GifDrawable>()
            {
                @Override
                public boolean a(@Nullable GlideException glideException, Object o, p_2<GifDrawable> target, boolean b)
                {
                    // A failed GIF load retries the same resource as an ordinary load, in the same
                    // way as the URL fallback in loadImage.
                    imageView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            GlideAccess.with(ImageLoader.getActivityContext(imageView))
                                .o(resId)
                                .b(requestOptions)
                                .v1(imageView);
                        }
                    });

                    return false;
                }

                @Override
                public boolean d(GifDrawable gifDrawable, Object o, p_2<GifDrawable> target, DataSource dataSource, boolean b)
                {
                    return false;
                }
            })
            .b(requestOptions)
            .v1(imageView);
    }

    public static void loadWithPlaceholderRes(final ImageView imageView, final int holderRes, final String url)
    {
        h requestOptions = new h()
            .D0(holderRes)
            .w(holderRes);

        ImageLoader.loadImage(imageView, url, requestOptions);
    }

    /**
     * The options are empty, but the load still goes through loadImage, so GIF URLs keep their
     * fallback.
     */
    public static void loadDefault(final ImageView imageView, final String url)
    {
        h requestOptions = new h();

        ImageLoader.loadImage(imageView, url, requestOptions);
    }
}
