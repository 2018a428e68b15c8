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

import o.g.a.p.i;
import o.g.a.t.h;

/**
 * 配置对象构建
 */
public final class OptionsBuilder extends h implements Cloneable
{

    /**
     * Lazily filled caches for the parameterless factories below. They are public, non-final and
     * not synchronized. Two threads can both see null and build separate instances, and the later
     * write wins. Assigning null makes the next call build a new instance. Every caller gets the
     * same shared object, so treat it as read-only.
     */
    public static OptionsBuilder noTransformOptions;
    public static OptionsBuilder noAnimationOptions;
    public static OptionsBuilder fitCenterCache;
    public static OptionsBuilder centerCropCache;
    public static OptionsBuilder dontCacheOptions;
    public static OptionsBuilder dontAnimateOptions;

    /**
     * Each factory that takes an argument starts from a new OptionsBuilder on every call. Only the
     * parameterless factories return cached objects.
     */
    @CheckResult
    @NonNull
    public static OptionsBuilder withOverrideSize(int value)
    {
        return (OptionsBuilder) new OptionsBuilder().z0(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withOverrideDimensions(int width, int height)
    {
        return (OptionsBuilder) new OptionsBuilder().B0(width, height);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withTransformation(@NonNull i<Bitmap> value)
    {
        return (OptionsBuilder) new OptionsBuilder().S0(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder noTransformation()
    {
        // c() is applied once, when the instance is first built. Later calls return the cached
        // object without calling c() again.
        if (noTransformOptions == null)
        {
            noTransformOptions = new OptionsBuilder()
                .h()
                .c();
        }
        return (OptionsBuilder) noTransformOptions;
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withPlaceholder(@DrawableRes int value)
    {
        return (OptionsBuilder) new OptionsBuilder().D0(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withPlaceholderDrawable(@Nullable Drawable value)
    {
        return (OptionsBuilder) new OptionsBuilder().F0(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder noAnimation()
    {
        if (noAnimationOptions == null)
        {
            noAnimationOptions = new OptionsBuilder()
                .j()
                .c();
        }
        return (OptionsBuilder) noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withPriority(@NonNull Priority value)
    {
        return (OptionsBuilder) new OptionsBuilder().G0(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder dontCache()
    {
        if (dontCacheOptions == null)
        {
            dontCacheOptions = new OptionsBuilder()
                .k()
                .c();
        }
        return (OptionsBuilder) dontCacheOptions;
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withSignature(@NonNull o.g.a.p.c value)
    {
        return (OptionsBuilder) new OptionsBuilder().N0(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withResourceClass(@NonNull Class<?> value)
    {
        return (OptionsBuilder) new OptionsBuilder().n(value);
    }

    /**
     * The ranges on this factory and on the other annotated ones are lint checks only. Nothing
     * here validates them, so out-of-range values reach the inherited method unchanged.
     */
    @CheckResult
    @NonNull
    public static OptionsBuilder withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value)
    {
        return (OptionsBuilder) new OptionsBuilder().O0(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withSkipMemory(boolean value)
    {
        return (OptionsBuilder) new OptionsBuilder().P0(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withDiskCacheStrategy(@NonNull o.g.a.p.k.h value)
    {
        return (OptionsBuilder) new OptionsBuilder().q(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withTimeout(@IntRange(from = 0L) int value)
    {
        return (OptionsBuilder) new OptionsBuilder().R0(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withDownsample(@NonNull DownsampleStrategy value)
    {
        return (OptionsBuilder) new OptionsBuilder().t(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withCompressFormat(@NonNull Bitmap.CompressFormat value)
    {
        return (OptionsBuilder) new OptionsBuilder().u(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withCompressQuality(@IntRange(from = 0L, to = 100L) int value)
    {
        return (OptionsBuilder) new OptionsBuilder().v(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withErrorRes(@DrawableRes int value)
    {
        return (OptionsBuilder) new OptionsBuilder().w(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withError(@Nullable Drawable value)
    {
        return (OptionsBuilder) new OptionsBuilder().x(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder dontAnimateDefault()
    {
        if (dontAnimateOptions == null)
        {
            dontAnimateOptions = new OptionsBuilder()
                .A()
                .c();
        }
        return (OptionsBuilder) dontAnimateOptions;
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withDecodeFormat(@NonNull DecodeFormat value)
    {
        return (OptionsBuilder) new OptionsBuilder().B(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder withFrameTime(@IntRange(from = 0L) long value)
    {
        return (OptionsBuilder) new OptionsBuilder().C(value);
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder fitCenterDefault()
    {
        if (fitCenterCache == null)
        {
            fitCenterCache = new OptionsBuilder()
                .r()
                .c();
        }
        return (OptionsBuilder) fitCenterCache;
    }

    @CheckResult
    @NonNull
    public static OptionsBuilder centerCropDefault()
    {
        if (centerCropCache == null)
        {
            centerCropCache = new OptionsBuilder()
                .s()
                .c();
        }
        return (OptionsBuilder) centerCropCache;
    }

    /**
     * T ties the value type to the key, so a mismatched key and value fail to compile.
     */
    @CheckResult
    @NonNull
    public static <T> OptionsBuilder withOption(@NonNull o.g.a.p.e<T> key, @NonNull T value)
    {
        return (OptionsBuilder) new OptionsBuilder().M0(key, value);
    }

    /**
     * The overrides below only call super and narrow the return type, so chained calls keep
     * returning OptionsBuilder. Each cast holds only while super returns an OptionsBuilder
     * instance. A plain h would throw ClassCastException.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> OptionsBuilder y0(@NonNull Class<Y> resourceClass, @NonNull i<Y> transformation)
    {
        return (OptionsBuilder) super.y0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder z0(int width)
    {
        return (OptionsBuilder) super.z0(width);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder B0(int width, int height)
    {
        return (OptionsBuilder) super.B0(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder b(@NonNull o.g.a.t.a<?> options)
    {
        return (OptionsBuilder) super.b(options);
    }

    @Override
    @NonNull
    public OptionsBuilder c()
    {
        return (OptionsBuilder) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder D0(@DrawableRes int drawableRes)
    {
        return (OptionsBuilder) super.D0(drawableRes);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder h()
    {
        return (OptionsBuilder) super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder F0(@Nullable Drawable drawable)
    {
        return (OptionsBuilder) super.F0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder j()
    {
        return (OptionsBuilder) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder G0(@NonNull Priority priority)
    {
        return (OptionsBuilder) super.G0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder k()
    {
        return (OptionsBuilder) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> OptionsBuilder M0(@NonNull o.g.a.p.e<Y> option, @NonNull Y value)
    {
        return (OptionsBuilder) super.M0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder N0(@NonNull o.g.a.p.c signature)
    {
        return (OptionsBuilder) super.N0(signature);
    }

    /**
     * The cast relies on the inherited clone keeping the runtime class, as Object.clone does.
     */
    @Override
    @CheckResult
    public OptionsBuilder clone()
    {
        return (OptionsBuilder) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder n(@NonNull Class<?> clazz)
    {
        return (OptionsBuilder) super.n(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder O0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier)
    {
        return (OptionsBuilder) super.O0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder p()
    {
        return (OptionsBuilder) super.p();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder P0(boolean isMemoryCacheable)
    {
        return (OptionsBuilder) super.P0(isMemoryCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder q(@NonNull o.g.a.p.k.h diskCacheStrategy)
    {
        return (OptionsBuilder) super.q(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder Q0(@Nullable Resources.Theme theme)
    {
        return (OptionsBuilder) super.Q0(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder R0(@IntRange(from = 0L) int timeout)
    {
        return (OptionsBuilder) super.R0(timeout);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder r()
    {
        return (OptionsBuilder) super.r();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder s()
    {
        return (OptionsBuilder) super.s();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder S0(@NonNull i<Bitmap> transformation)
    {
        return (OptionsBuilder) super.S0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder t(@NonNull DownsampleStrategy strategy)
    {
        return (OptionsBuilder) super.t(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> OptionsBuilder W0(@NonNull Class<Y> resourceClass, @NonNull i<Y> transformation)
    {
        return (OptionsBuilder) super.W0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @SafeVarargs
    @NonNull
    public final OptionsBuilder Z0(@NonNull i<Bitmap>... transformations)
    {
        return (OptionsBuilder) super.Z0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder u(@NonNull Bitmap.CompressFormat compressFormat)
    {
        return (OptionsBuilder) super.u(compressFormat);
    }

    @Override
    @Deprecated
    @CheckResult
    @SafeVarargs
    @NonNull
    public final OptionsBuilder a1(@NonNull i<Bitmap>... transformations)
    {
        return (OptionsBuilder) super.a1(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder b1(boolean isTransformationRequired)
    {
        return (OptionsBuilder) super.b1(isTransformationRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder v(@IntRange(from = 0L, to = 100L) int value)
    {
        return (OptionsBuilder) super.v(value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder c1(boolean isAnimationAllowed)
    {
        return (OptionsBuilder) super.c1(isAnimationAllowed);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder w(@DrawableRes int value)
    {
        return (OptionsBuilder) super.w(value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder x(@Nullable Drawable value)
    {
        return (OptionsBuilder) super.x(value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder y(@DrawableRes int value)
    {
        return (OptionsBuilder) super.y(value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder z(@Nullable Drawable value)
    {
        return (OptionsBuilder) super.z(value);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder A()
    {
        return (OptionsBuilder) super.A();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder B(@NonNull DecodeFormat decodeFormat)
    {
        return (OptionsBuilder) super.B(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder C(@IntRange(from = 0L) long frameTimeMicros)
    {
        return (OptionsBuilder) super.C(frameTimeMicros);
    }

    @Override
    @NonNull
    public OptionsBuilder o0()
    {
        return (OptionsBuilder) super.o0();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder p0(boolean isLocked)
    {
        return (OptionsBuilder) super.p0(isLocked);
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder q0()
    {
        return (OptionsBuilder) super.q0();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder s0()
    {
        return (OptionsBuilder) super.s0();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder t0()
    {
        return (OptionsBuilder) super.t0();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder u0()
    {
        return (OptionsBuilder) super.u0();
    }

    @Override
    @CheckResult
    @NonNull
    public OptionsBuilder w0(@NonNull i<Bitmap> transformation)
    {
        return (OptionsBuilder) super.w0(transformation);
    }
}
