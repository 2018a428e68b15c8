/*
 * Extends Glide's RequestOptions so that option chains keep the OptionsBuilder type. Each override
 * calls the superclass method and casts the result back; this holds because the superclass returns
 * either this object or a clone of it, and Object.clone keeps the runtime class. The static with*
 * factories each start a fresh instance with one option set. Six other factories build one
 * autoClone()d instance on their first call, store it in a public static field and return that
 * same object afterwards. autoClone makes later modifying calls on that object work on a copy, so
 * the shared instance keeps its setting.
 */
package app.glide.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * 配置对象构建
 */
public final class OptionsBuilder extends RequestOptions implements Cloneable
{

    /**
     * Each of these six fields stays null until its factory first runs; after that the factory
     * returns the stored object on every call.
     */
    public static OptionsBuilder noTransformOptions;
    public static OptionsBuilder noAnimationOptions;
    public static OptionsBuilder fitCenterCache;
    public static OptionsBuilder centerCropCache;
    public static OptionsBuilder dontCacheOptions;
    public static OptionsBuilder dontAnimateOptions;

    @CheckResult
    @NonNull
    public static OptionsBuilder withOverrideSize(int value)
    {
        // override(value) sets width and height alike, so 100 requests a 100x100 target.
        return new OptionsBuilder().override(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withOverrideDimensions(int width, int height)
    {
        return new OptionsBuilder().override(width, height);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withTransformation(@NonNull Transformation<Bitmap> value)
    {
        // This is a required transform: Glide fails the load if it cannot apply value to the
        // decoded resource type.
        return new OptionsBuilder().transform(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder noTransformation()
    {
        // autoClone() is applied once, when the instance is first built. Later calls return the
        // cached object without calling autoClone() again.
        if (noTransformOptions == null)
        {
            // dontTransform also stops Glide's into(ImageView) from adding its scale-type-based
            // crop.
            noTransformOptions = new OptionsBuilder()
                .dontTransform()
                .autoClone();
        }
        return noTransformOptions;
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withPlaceholder(@DrawableRes int value)
    {
        return new OptionsBuilder().placeholder(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withPlaceholderDrawable(@Nullable Drawable value)
    {
        return new OptionsBuilder().placeholder(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder noAnimation()
    {
        if (noAnimationOptions == null)
        {
            // dontAnimate makes Glide's decoders return a still resource, so a GIF comes back as a
            // static image.
            noAnimationOptions = new OptionsBuilder()
                .dontAnimate()
                .autoClone();
        }
        return noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withPriority(@NonNull Priority value)
    {
        return new OptionsBuilder().priority(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder dontCache()
    {
        if (dontCacheOptions == null)
        {
            // skipMemoryCache(true) together with DiskCacheStrategy.NONE keeps the result out of
            // both caches, so each load with these options fetches and decodes again.
            dontCacheOptions = new OptionsBuilder()
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .autoClone();
        }
        return dontCacheOptions;
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withSignature(@NonNull com.bumptech.glide.load.Key value)
    {
        return new OptionsBuilder().signature(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withResourceClass(@NonNull Class<?> value)
    {
        return new OptionsBuilder().decode(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value)
    {
        // The FloatRange is a lint hint; RequestOptions.sizeMultiplier itself throws
        // IllegalArgumentException outside 0 to 1. A value of 0.5 asks for half the target size in
        // each dimension.
        return new OptionsBuilder().sizeMultiplier(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withSkipMemory(boolean value)
    {
        return new OptionsBuilder().skipMemoryCache(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withDiskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy value)
    {
        return new OptionsBuilder().diskCacheStrategy(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withTimeout(@IntRange(from = 0L) int value)
    {
        // Glide reads this as the HTTP timeout in milliseconds for URL loads, so 2500 means 2.5
        // seconds.
        return new OptionsBuilder().timeout(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withDownsample(@NonNull DownsampleStrategy value)
    {
        return new OptionsBuilder().downsample(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withCompressFormat(@NonNull Bitmap.CompressFormat value)
    {
        return new OptionsBuilder().encodeFormat(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withCompressQuality(@IntRange(from = 0L, to = 100L) int value)
    {
        // The range is a lint hint only; this class adds no runtime check.
        return new OptionsBuilder().encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withErrorRes(@DrawableRes int value)
    {
        return new OptionsBuilder().error(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withError(@Nullable Drawable value)
    {
        return new OptionsBuilder().error(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder dontAnimateDefault()
    {
        if (dontAnimateOptions == null)
        {
            // Same dontAnimate setting as noAnimation, but stored in its own field, so the two
            // factories return distinct objects.
            dontAnimateOptions = new OptionsBuilder()
                .dontAnimate()
                .autoClone();
        }
        return dontAnimateOptions;
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withDecodeFormat(@NonNull DecodeFormat value)
    {
        return new OptionsBuilder().format(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withFrameTime(@IntRange(from = 0L) long value)
    {
        // The time selects a video frame in microseconds, so 2000000 takes the frame at two
        // seconds.
        return new OptionsBuilder().frame(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder fitCenterDefault()
    {
        // Glide's into(ImageView) skips its own scale-type crop when a transform is already set,
        // so these options replace that choice.
        if (fitCenterCache == null)
        {
            fitCenterCache = new OptionsBuilder()
                .fitCenter()
                .autoClone();
        }
        return fitCenterCache;
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder centerCropDefault()
    {
        if (centerCropCache == null)
        {
            centerCropCache = new OptionsBuilder()
                .centerCrop()
                .autoClone();
        }
        return centerCropCache;
    }

    @CheckResult
    @NonNull
    public static <T> OptionsBuilder withOption(@NonNull com.bumptech.glide.load.Option<T> key, @NonNull T value)
    {
        // Stores value under key; a later set with the same key replaces it.
        return new OptionsBuilder().set(key, value);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> OptionsBuilder optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation)
    {
        // An optional transform is skipped for resource types it cannot handle, where a required
        // transform would fail the load.
        return (OptionsBuilder) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder override(int width)
    {
        return (OptionsBuilder) super.override(width);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder override(int width, int height)
    {
        return (OptionsBuilder) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options)
    {
        // Copies over only the fields that options has set; other settings on this object remain.
        return (OptionsBuilder) super.apply(options);
    }

    @Override
    @NonNull
    public OptionsBuilder autoClone()
    {
        // autoClone also locks this instance, and Glide throws IllegalStateException if autoClone
        // is called on an object already locked without auto-clone.
        return (OptionsBuilder) super.autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder placeholder(@DrawableRes int drawableRes)
    {
        return (OptionsBuilder) super.placeholder(drawableRes);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder centerCrop()
    {
        return (OptionsBuilder) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder placeholder(@Nullable Drawable drawable)
    {
        return (OptionsBuilder) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder centerInside()
    {
        return (OptionsBuilder) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder priority(@NonNull Priority priority)
    {
        return (OptionsBuilder) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder circleCrop()
    {
        return (OptionsBuilder) super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> OptionsBuilder set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value)
    {
        return (OptionsBuilder) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder signature(@NonNull com.bumptech.glide.load.Key signature)
    {
        return (OptionsBuilder) super.signature(signature);
    }

    @Override
    @CheckResult
    public OptionsBuilder clone()
    {
        // The clone starts unlocked and without auto-clone, so cloning one of the cached instances
        // gives a copy that can be changed in place.
        return (OptionsBuilder) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder decode(@NonNull Class<?> clazz)
    {
        return (OptionsBuilder) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier)
    {
        return (OptionsBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder disallowHardwareConfig()
    {
        // Bitmaps loaded with these options are never decoded with Bitmap.Config.HARDWARE.
        return (OptionsBuilder) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder skipMemoryCache(boolean isMemoryCacheable)
    {
        return (OptionsBuilder) super.skipMemoryCache(isMemoryCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy)
    {
        return (OptionsBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder theme(@Nullable Resources.Theme theme)
    {
        return (OptionsBuilder) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder timeout(@IntRange(from = 0L) int timeout)
    {
        return (OptionsBuilder) super.timeout(timeout);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder dontAnimate()
    {
        return (OptionsBuilder) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder dontTransform()
    {
        return (OptionsBuilder) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder transform(@NonNull Transformation<Bitmap> transformation)
    {
        // Replaces any earlier transformation rather than adding to it; pass several to the
        // varargs form to chain them in order.
        return (OptionsBuilder) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder downsample(@NonNull DownsampleStrategy strategy)
    {
        return (OptionsBuilder) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> OptionsBuilder transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation)
    {
        return (OptionsBuilder) super.transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @SafeVarargs
    @NonNull
    public final OptionsBuilder transform(@NonNull Transformation<Bitmap>... transformations)
    {
        return (OptionsBuilder) super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder encodeFormat(@NonNull Bitmap.CompressFormat compressFormat)
    {
        return (OptionsBuilder) super.encodeFormat(compressFormat);
    }

    @Override
    @Deprecated
    @CheckResult
    @SafeVarargs
    @NonNull
    public final OptionsBuilder transforms(@NonNull Transformation<Bitmap>... transformations)
    {
        return (OptionsBuilder) super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder useAnimationPool(boolean isTransformationRequired)
    {
        return (OptionsBuilder) super.useAnimationPool(isTransformationRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder encodeQuality(@IntRange(from = 0L, to = 100L) int value)
    {
        return (OptionsBuilder) super.encodeQuality(value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder useUnlimitedSourceGeneratorsPool(boolean isAnimationAllowed)
    {
        return (OptionsBuilder) super.useUnlimitedSourceGeneratorsPool(isAnimationAllowed);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder error(@DrawableRes int value)
    {
        return (OptionsBuilder) super.error(value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder error(@Nullable Drawable value)
    {
        return (OptionsBuilder) super.error(value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder fallback(@DrawableRes int value)
    {
        return (OptionsBuilder) super.fallback(value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder fallback(@Nullable Drawable value)
    {
        return (OptionsBuilder) super.fallback(value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder fitCenter()
    {
        return (OptionsBuilder) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder format(@NonNull DecodeFormat decodeFormat)
    {
        return (OptionsBuilder) super.format(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder frame(@IntRange(from = 0L) long frameTimeMicros)
    {
        return (OptionsBuilder) super.frame(frameTimeMicros);
    }

    @Override
    @NonNull
    public OptionsBuilder lock()
    {
        // After lock, any further modifying call throws IllegalStateException unless auto-clone is
        // on.
        return (OptionsBuilder) super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder onlyRetrieveFromCache(boolean isLocked)
    {
        // true makes the load fail, instead of fetching, when the resource is in neither the
        // memory cache nor the disk cache.
        return (OptionsBuilder) super.onlyRetrieveFromCache(isLocked);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder optionalCenterCrop()
    {
        return (OptionsBuilder) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder optionalCenterInside()
    {
        return (OptionsBuilder) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder optionalCircleCrop()
    {
        return (OptionsBuilder) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder optionalFitCenter()
    {
        return (OptionsBuilder) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder optionalTransform(@NonNull Transformation<Bitmap> transformation)
    {
        return (OptionsBuilder) super.optionalTransform(transformation);
    }
}
