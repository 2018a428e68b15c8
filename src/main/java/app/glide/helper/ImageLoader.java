/*
 * Static helpers that load images with Glide, either into an ImageView or as a Bitmap, Drawable or
 * downloaded File. Every context handed to Glide.with first passes through getSafeContext, which
 * swaps a destroyed Activity for its application context. loadImage tries a .gif URL as an
 * animated GIF and, if that fails, posts a plain load of the same URL. loadWithRequest is the
 * shared path that adds a small thumbnail. The Bitmap and Drawable loaders block on
 * submit().get(), and the Async variants run that wait on RxJava's io scheduler and deliver the
 * result on the main thread.
 */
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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.device.NetworkUtils;
import app.files.FileUtils;
import app.image.BitmapUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

public class ImageLoader
{

    /**
     * holderRes goes to the RoundedCorners constructor, not to placeholder as in
     * loadWithPlaceholderRes. This is the same slot that loadWithErrorSized fills with radius and
     * loadBitmapTransformed fills with corner.
     */
    public static void loadPlaceholder(final ImageView imageView, final String url, final int holderRes)
    {
        // Through loadImage, a .gif URL gets this transform on the asGif attempt and again on the
        // plain fallback.
        RequestOptions requestOptions = new RequestOptions()
            .transform(new RoundedCorners(holderRes));

        ImageLoader.loadImage(imageView, url, requestOptions);
    }

    public static void loadWithOptions(final ImageView imageView, final String url, final int loadingRes, final boolean gifOption)
    {
        RequestOptions requestOptions = new RequestOptions()
            .placeholder(loadingRes)
            .error(loadingRes);

        // Only non-GIF requests get skipMemoryCache(true) and the diskCacheStrategy setting. With
        // gifOption true, the options hold just loadingRes, which is passed to both placeholder and
        // error.
        if (!gifOption)
        {
            requestOptions.skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        }

        ImageLoader.loadImage(imageView, url, requestOptions);
    }

    /**
     * Picks the path with FileUtils.isGifPath(url). A GIF path decodes asGif with a listener and
     * the caller's options, and any other path loads once with the same options. Both listener
     * callbacks return false, so Glide still does its usual work on the target: it shows the error
     * drawable on failure and sets the GifDrawable on success.
     */
    public static void loadImage(final ImageView imageView, final String url, final RequestOptions requestOptions)
    {
        if (FileUtils.isGifPath(url))
        {
            GlideAccess.with(ImageLoader.getViewContext(imageView))
                .asGif()
                .load(url)
                .listener(new RequestListener<GifDrawable>()
                {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<GifDrawable> target, boolean b)
                    {
                        // The retry is posted to the view's queue instead of being started here,
                        // because Glide throws when a load is started or cleared on a target from
                        // inside one of its own request callbacks.
                        imageView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // getActivityContext is read when the runnable runs, so an
                                // activity destroyed between the failure and the retry yields the
                                // application context. The retry has no asGif, so the same url
                                // goes through Glide's default Drawable decoding.
                                GlideAccess.with(ImageLoader.getActivityContext(imageView))
                                    .load(url)
                                    .apply(requestOptions)
                                    .into(imageView);
                            }
                        });

                        // false lets Glide put the error drawable from requestOptions, if one is
                        // set, into imageView until the posted retry replaces the request.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b)
                    {
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(imageView);
        }
        else
        {
            // Non-GIF paths get a single load with no listener, so a failure shows only the error
            // drawable from requestOptions, if any.
            GlideAccess.with(ImageLoader.getViewContext(imageView))
                .load(url)
                .apply(requestOptions)
                .into(imageView);
        }
    }

    /**
     * The options are built from the view's own context, while the manager gets the context from
     * getViewContext; the two differ only when the view's context is a destroyed Activity.
     */
    public static void loadModel(final ImageView imageView, final Object object)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .load(object)
            .apply(ImageOptions.defaultOptions(imageView.getContext()))
            .into(imageView);
    }

    public static void loadSized(final ImageView imageView, final Object object, int resizeW, int resizeH)
    {
        // A fixed override means Glide does not wait for the view to be measured; the decode
        // targets resizeW by resizeH.
        RequestOptions requestOptions = new RequestOptions()
            .override(resizeW, resizeH);

        ImageLoader.loadWithRequest(imageView, object, requestOptions);
    }

    /**
     * Unlike loadSized, this skips both loadWithRequest and loadImage, so there is no thumbnail
     * and no asGif attempt for a .gif url.
     */
    public static void loadSizedUrl(final ImageView imageView, final String url, int resizeW, int resizeH)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .load(url)
            .override(resizeW, resizeH)
            .into(imageView);
    }

    public static void loadRounded(final ImageView imageView, float cornerRadius, Object object)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .load(object)
            .apply(ImageOptions.roundedOptions(imageView.getContext(), cornerRadius))
            .into(imageView);
    }

    /**
     * Unlike loadWithPlaceholderRes, this does not go through loadImage, so a .gif url gets no
     * asGif attempt or fallback.
     */
    public static void loadRoundedRes(final ImageView imageView, int holderRes, String url)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .load(url)
            .apply(ImageOptions.placeholderOptions(imageView.getContext(), holderRes))
            .into(imageView);
    }

    /**
     * Unlike loadRounded, this calls asGif() on the manager before the model, as the GIF branch of
     * loadImage does.
     */
    public static void loadCircleRadius(final ImageView imageView, float cornerRadius, Object object)
    {
        // With asGif the model must decode as a GIF, and there is no listener or fallback here, so
        // a still image ends in a failed load.
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .asGif()
            .load(object)
            .apply(ImageOptions.roundedOptions(imageView.getContext(), cornerRadius))
            .into(imageView);
    }

    /**
     * Returns exactly what getViewContext returns; the fallback runnables in loadImage and
     * loadGifResource call it.
     */
    public static Context getActivityContext(ImageView imageView)
    {
        return ImageLoader.getViewContext(imageView);
    }

    /**
     * Only delegates to getSafeContext; it does not walk ContextWrapper base contexts, so a
     * wrapped Activity comes back as the wrapper.
     */
    public static Context unwrapContext(Context context)
    {
        return ImageLoader.getSafeContext(context);
    }

    public static void downloadFile(final Context context, final String url, final RequestListener<File> downloadListener)
    {
        // An .mp4 URL is fetched only when NetworkUtils.getNetworkTypeCode returns TYPE_WIFI. Otherwise
        // the method returns and downloadListener is never called. All other URLs are always fetched.
        if (FileUtils.isMp4Path(url) && NetworkUtils.TYPE_WIFI != NetworkUtils.getNetworkTypeCode(context.getApplicationContext()))
        {
            return;
        }

        // downloadOnly stores the source in Glide's disk cache and resolves to its File. submit()
        // starts the load at low priority with no view target, and the returned future is not
        // kept, so downloadListener is the only way the result reaches the caller.
        GlideAccess.with(ImageLoader.getSafeContext(context))
            .downloadOnly()
            .load(url)
            .listener(downloadListener)
            .priority(Priority.LOW)
            .submit();
    }

    /**
     * This calls Glide.with directly, so the result is not cast to ImageRequestManager. Any failure
     * reaches the caller as the exception thrown by get().
     */
    public static Bitmap loadBitmapSync(final Context context, final String url) throws Exception
    {
        // get() blocks until the load ends. Glide refuses to wait on the main thread unless the
        // result is already done, so callers run this off the main thread, as loadBitmapAsync
        // does.
        return com.bumptech.glide.Glide.with(ImageLoader.getSafeContext(context))
            .asBitmap()
            .load(url)
            .submit()
            .get();
    }

    /**
     * Decodes at full size and then scales with BitmapUtils.scaleToFit. loadBitmapTransformed
     * instead passes the target size to override before decoding.
     */
    public static Bitmap loadBitmapSampled(final Context context, final String url, int targetW, int targetH) throws Exception
    {
        Bitmap bitmap = com.bumptech.glide.Glide.with(ImageLoader.getSafeContext(context))
            .asBitmap()
            .load(url)
            .submit()
            .get();

        return BitmapUtils.scaleToFit(bitmap, targetW, targetH);
    }

    public static Bitmap loadBitmapTransformed(final Context context, final String url, int targetW, int targetH, int corner) throws Exception
    {
        // Glide decodes for a targetW by targetH target, then rounds the corners of whatever size
        // it produced, with a radius of corner pixels.
        return com.bumptech.glide.Glide.with(ImageLoader.getSafeContext(context))
            .asBitmap()
            .load(url)
            .override(targetW, targetH)
            .transform(new RoundedCorners(corner))
            .submit()
            .get();
    }

    public static void loadBitmapTransformedAsync(final Context context, final String url, final int targetW, final int targetH, final int corner, final io.reactivex.functions.Consumer<Bitmap> consumer)
    {
        // Runs loadBitmapTransformed on Schedulers.io() and hands the bitmap to consumer on the
        // main thread. An exception thrown in subscribe becomes onError, and subscribe(consumer)
        // has no error consumer, so RxJava routes it to RxJavaPlugins.onError rather than to the
        // caller.
        Observable.create(new ObservableOnSubscribe<Bitmap>()
            {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception
                {
                    e.onNext(ImageLoader.loadBitmapTransformed(context, url, targetW, targetH, corner));
                }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(consumer);
    }

    public static void loadBitmapSampledAsync(final Context context, final String url, final int targetW, final int targetH, final io.reactivex.functions.Consumer<Bitmap> consumer)
    {
        // Same threading and error handling as loadBitmapTransformedAsync, wrapped around
        // loadBitmapSampled.
        Observable.create(new ObservableOnSubscribe<Bitmap>()
            {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception
                {
                    e.onNext(ImageLoader.loadBitmapSampled(context, url, targetW, targetH));
                }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(consumer);
    }

    public static void loadBitmapAsync(final Context context, final String url, final io.reactivex.functions.Consumer<Bitmap> consumer)
    {
        // Same threading around loadBitmapSync, so the bitmap arrives at its decoded original
        // size.
        Observable.create(new ObservableOnSubscribe<Bitmap>()
            {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception
                {
                    e.onNext(ImageLoader.loadBitmapSync(context, url));
                }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(consumer);
    }

    /**
     * Glide.with throws for a destroyed Activity, which is why its application context is used
     * instead. isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so below that an Activity is
     * returned unchanged. Any other context, including a wrapper around an Activity, is also
     * returned as given.
     */
    public static Context getSafeContext(Context context)
    {
        // a destroyed activity falls back to the application context
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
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

    public static void loadDrawableAsync(final Context context, final String url, final int targetW, final int targetH, final int corner, final io.reactivex.functions.Consumer<Drawable> consumer)
    {
        // Passes gifOption false, so the drawable gets RoundedCorners(corner) without CenterCrop.
        ImageLoader.loadDrawableAsyncOpt(context, url, targetW, targetH, corner, consumer, false);
    }

    public static void loadDrawableAsyncOpt(final Context context,
                                            final String url,
                                            final int targetW,
                                            final int targetH,
                                            final int corner,
                                            final io.reactivex.functions.Consumer<Drawable> consumer,
                                            final boolean gifOption)
    {
        // The two branches differ only in their transforms. true passes CenterCrop and
        // RoundedCorners(corner) together in one transform call; false passes RoundedCorners(corner)
        // alone.
        if (gifOption)
        {
            Observable.create(new ObservableOnSubscribe<Drawable>()
                {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Drawable> e) throws Exception
                    {
                        // The transforms run in the order given: CenterCrop first fills targetW by
                        // targetH, then RoundedCorners rounds that cropped result, so the corners
                        // sit on the visible edges.
                        Drawable drawable = com.bumptech.glide.Glide.with(ImageLoader.unwrapContext(context))
                            .asDrawable()
                            .load(url)
                            .override(targetW, targetH)
                            .transform(new CenterCrop(), new RoundedCorners(corner))
                            .submit()
                            .get();

                        e.onNext(drawable);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer);
        }
        else
        {
            Observable.create(new ObservableOnSubscribe<Drawable>()
                {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Drawable> e) throws Exception
                    {
                        Drawable drawable = com.bumptech.glide.Glide.with(ImageLoader.unwrapContext(context))
                            .asDrawable()
                            .load(url)
                            .override(targetW, targetH)
                            .transform(new RoundedCorners(corner))
                            .submit()
                            .get();

                        e.onNext(drawable);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer);
        }
    }

    public static void loadDrawableAsyncPlain(final Context context, final String url, final io.reactivex.functions.Consumer<Drawable> consumer)
    {
        Observable.create(new ObservableOnSubscribe<Drawable>()
            {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<Drawable> e) throws Exception
                {
                    // With no override, submit() uses Glide's original-size target, so the
                    // drawable comes back at its decoded source size with no transform.
                    Drawable drawable = com.bumptech.glide.Glide.with(ImageLoader.unwrapContext(context))
                        .asDrawable()
                        .load(url)
                        .submit()
                        .get();

                    e.onNext(drawable);
                }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(consumer);
    }

    /**
     * Builds a new decoder over the GIF's buffer on every call, so nothing is reused between
     * calls. It sums gifDecoder.getDelay(i) for i from 0 to gifDrawable.getFrameCount() - 1. For
     * example, three frames with values 100, 200 and 300 give 600, and zero frames give 0.
     */
    public static long getGifByteSize(Context context, GifDrawable gifDrawable)
    {
        ByteBuffer byteBuffer = gifDrawable.getBuffer();
        // The decoder draws frames from Glide's shared bitmap pool; Glide.get builds the singleton
        // for this context if it does not exist yet.
        com.bumptech.glide.load.resource.gif.GifBitmapProvider bitmapPool = new com.bumptech.glide.load.resource.gif.GifBitmapProvider(com.bumptech.glide.Glide.get(context).getBitmapPool());

        com.bumptech.glide.gifdecoder.StandardGifDecoder gifDecoder = new com.bumptech.glide.gifdecoder.StandardGifDecoder(bitmapPool);
        gifDecoder.setData(new com.bumptech.glide.gifdecoder.GifHeaderParser().setData(byteBuffer).parseHeader(), byteBuffer);

        long gifSize = 0;
        // The loop bound is the drawable's frame count, not a count read from the decoder's parsed
        // header.
        for (int i = 0; i < gifDrawable.getFrameCount(); i++)
        {
            gifSize += gifDecoder.getDelay(i);
        }

        return gifSize;
    }

    public static void loadNoPlaceholder(final ImageView imageView, final Object object)
    {
        // Sets no options at all: no placeholder, no error drawable, no thumbnail and no asGif
        // attempt.
        GlideAccess
            .with(ImageLoader.getViewContext(imageView))
            .load(object)
            .into(imageView);
    }

    /**
     * Passes gifOption true, so skipMemoryCache and diskCacheStrategy are not set; only placeholder,
     * error and dontAnimate apply.
     */
    public static void loadWithError(final ImageView imageView, final Object object, int resId)
    {
        ImageLoader.loadWithOptionsFlag(imageView, object, resId, true);
    }

    public static void loadWithErrorSized(final ImageView imageView, final Object object, int errorResId, int radius)
    {
        // Because a transform is set, Glide's into(ImageView) adds no scale-type crop of its own;
        // the corners are rounded on the image as decoded. placeholder and error share errorResId.
        RequestOptions requestOptions = new RequestOptions()
            .placeholder(errorResId)
            .error(errorResId)
            .transform(new RoundedCorners(radius));

        ImageLoader.loadWithRequest(imageView, object, requestOptions);
    }

    public static void loadWithOptionsFlag(final ImageView imageView, final Object object, int resId, boolean gifOption)
    {
        RequestOptions requestOptions = new RequestOptions()
            .placeholder(resId)
            .error(resId)
            .dontAnimate();

        // Same caching split as loadWithOptions, but dontAnimate is set either way and the load
        // gets thumbnail(0.1f) through loadWithRequest.
        if (!gifOption)
        {
            requestOptions
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        }

        ImageLoader.loadWithRequest(imageView, object, requestOptions);
    }

    /**
     * Every load routed through here gets thumbnail(0.1f) on top of the caller's options. That covers
     * loadSized, loadWithError, loadWithErrorSized, loadWithFlag and loadWithSizes. Direct loads
     * such as loadModel and loadNoPlaceholder do not get it.
     */
    public static void loadWithRequest(final ImageView imageView, final Object object, final RequestOptions requestOptions)
    {
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .load(object)
            .apply(requestOptions)
            .thumbnail(0.1f)
            .into(imageView);
    }

    public static void loadWithFlag(final ImageView imageView, final Object object, boolean gifOption)
    {
        RequestOptions requestOptions = new RequestOptions();
        // With gifOption true the options stay empty, so this matches loadNoPlaceholder apart from
        // the thumbnail.
        if (!gifOption)
        {
            requestOptions.skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        }

        ImageLoader.loadWithRequest(imageView, object, requestOptions);
    }

    public static void loadWithSizes(final ImageView imageView, final Object object, int resId, int radius, int resizeW, int resizeH)
    {
        // override fixes the target at resizeW by resizeH, so Glide does not wait for the view's
        // size. RoundedCorners(radius) then rounds the decoded image with a radius in pixels.
        RequestOptions requestOptions = new RequestOptions()
            .placeholder(resId)
            .error(resId)
            .override(resizeW, resizeH)
            .transform(new RoundedCorners(radius));

        ImageLoader.loadWithRequest(imageView, object, requestOptions);
    }

    public static void loadResource(final ImageView imageView, final Integer integer)
    {
        // Glide treats an Integer model as a drawable resource id; no options, thumbnail or GIF
        // handling apply.
        GlideAccess.with(ImageLoader.getViewContext(imageView))
            .load(integer)
            .into(imageView);
    }

    /**
     * 显示本地GIF资源
     */
    public static void loadGifResource(final ImageView imageView, final int resId)
    {
        // These empty options feed both the GIF attempt and the fallback, so the fallback is a
        // plain load of resId with no placeholder or error drawable.
        RequestOptions requestOptions = new RequestOptions();

        // This calls Glide.with directly, so unlike the fallback the manager here is not cast to
        // ImageRequestManager.
        com.bumptech.glide.Glide.with(ImageLoader.getViewContext(imageView))
            .asGif()
            .load(resId)
            .listener(new RequestListener<GifDrawable>()
            {
                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<GifDrawable> target, boolean b)
                {
                    imageView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            GlideAccess.with(ImageLoader.getActivityContext(imageView))
                                .load(resId)
                                .apply(requestOptions)
                                .into(imageView);
                        }
                    });

                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b)
                {
                    return false;
                }
            })
            .apply(requestOptions)
            .into(imageView);
    }

    public static void loadWithPlaceholderRes(final ImageView imageView, final int holderRes, final String url)
    {
        // Routes through loadImage, so holderRes is the placeholder and error drawable for the
        // asGif attempt and again for the plain fallback.
        RequestOptions requestOptions = new RequestOptions()
            .placeholder(holderRes)
            .error(holderRes);

        ImageLoader.loadImage(imageView, url, requestOptions);
    }

    public static void loadDefault(final ImageView imageView, final String url)
    {
        // The options are empty, but the call still goes through loadImage, so a .gif url gets the
        // asGif attempt and the plain fallback.
        RequestOptions requestOptions = new RequestOptions();

        ImageLoader.loadImage(imageView, url, requestOptions);
    }
}
