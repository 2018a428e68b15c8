/*
 * Describes one navigation: a target path or Uri, a Bundle of typed arguments, intent flags,
 * transition animations, a callback, a request code and a raw extras map, all set through chained
 * with methods. Each navigate, start, open or go variant stores its callback on this object, plus
 * the request code for the result variants, and then passes the object to
 * RouteNavigator.getInstance().navigate along with the current path. The bundle feeds ARouter page
 * routes, while registered components and IBrisatixProvider targets receive the extras map, so
 * withExtras fills both. Many methods are alternative names that delegate to one another.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brisatix.route.IBrisatixProvider;

import java.io.Serializable;
import java.util.Map;

/**
 * Description 路由请求
 */

@SuppressWarnings("unchecked")
public class RouteRequest {

    /**
     * Passed to RouteNavigator as the path; the navigator's rewriter may overwrite it before
     * route() reads it again.
     */
    public String path;
    /**
     * Non-null after the path and Uri constructors; every typed with setter writes into it, and
     * withBundle replaces it only with a non-null bundle.
     */
    public Bundle bundle;
    /**
     * Intent flags; withFlags replaces them and addFlags ORs more in: flags 1 followed by
     * addFlags(4) gives 5.
     */
    public int flags = 0;
    /**
     * Set only by the Uri constructors and withUri; navigation itself reads path, not uri.
     */
    public Uri uri;
    public Bundle options;
    /**
     * Both values stay -1 until withTransition sets them, and they are passed unchanged to the
     * postcard's withTransition.
     */
    public int enterAnim = -1;
    public int exitAnim = -1;
    /**
     * Used by RouteNavigator for onLost, component routes and ARouter navigation; the navigate
     * variants that take a callback argument overwrite it.
     */
    public RouteCallback callback;
    public IBrisatixProvider provider;
    /**
     * Holds the caller's map as passed, not a copy; component routes and IBrisatixProvider.navigate
     * read it directly.
     */
    public Map<String, Object> extras; // 额外的参数，用户兼容控件路由的传参
    public String tag;
    /**
     * -1 by default; RouteNavigator treats only values above 0 as a for-result navigation.
     */
    public int requestCode = -1;
    /**
     * Fetched from ARouter on each withObject call and kept here.
     */
    public SerializationService serializationService;

    public RouteRequest() {
    }

    /**
     * 分组tag
     * @param tag tag
     */
    public RouteRequest withTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 分组tag
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * 设置参数，使用自动注入
     *
     * @param value 值
     */
    public RouteRequest withBoolean(@Nullable String key, boolean value) {
        // Like every typed setter, this needs the non-null bundle that the path and Uri
        // constructors provide.
        bundle.putBoolean(key, value);
        return this;
    }

    /**
     * 设置参数，使用自动注入
     *
     * @param value 值
     */
    public RouteRequest withDouble(@Nullable String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    /**
     * 设置额外的标志
     *
     * @param flags flag
     */
    public RouteRequest withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /**
     * 设置参数，使用自动注入
     *
     * @param value 值
     */
    public RouteRequest withFloat(@Nullable String key, float value) {
        bundle.putFloat(key, value);
        return this;
    }

    /**
     * 设置参数，使用自动注入
     *
     * @param value 值
     */
    public RouteRequest withInt(@Nullable String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /**
     * 设置参数，使用自动注入
     *
     * @param value 值
     */
    public RouteRequest withLong(@Nullable String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    /**
     * 设置参数，使用自动注入
     *
     * @param value 值
     */
    public RouteRequest withObject(@Nullable String key, @Nullable Object value) {
        // The service is looked up through ARouter on each call, and the object travels as its
        // JSON string, so the receiver gets a String extra.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        bundle.putString(key, serializationService.object2Json(value));
        return this;
    }

    /**
     * 设置参数，使用自动注入
     *
     * @param value 值
     */
    public RouteRequest withExtras(Map<String, Object> value) {
        // A null or empty map skips the copying but still replaces extras.
        if (value != null && !value.isEmpty()) {
            for (String k : value.keySet()) {
                Object object = value.get(k);
                // The type checks run in order, and other serializable types such as Double go
                // through the Serializable branch: {"id":7,"rate":1.5} gives putInt for id and
                // putSerializable for rate.
                if (object instanceof Integer) {
                    bundle.putInt(k, (Integer) object);
                } else if (object instanceof Boolean) {
                    bundle.putBoolean(k, (Boolean) object);
                } else if (object instanceof String) {
                    bundle.putString(k, (String) object);
                } else if (object instanceof Float) {
                    bundle.putFloat(k, (Float) object);
                } else if (object instanceof Long) {
                    bundle.putLong(k, (Long) object);
                } else if (object instanceof Serializable) {
                    bundle.putSerializable(k, (Serializable) object);
                } else if (object instanceof Parcelable) {
                    // Only Parcelables that are not Serializable reach this branch; null values
                    // and other objects stay out of the bundle but remain in extras.
                    bundle.putParcelable(k, (Parcelable) object);
                }
            }
        }
        // Later changes the caller makes to the map show up in extras but not in the bundle
        // entries already copied.
        this.extras = value;
        return this;
    }

    /**
     * 设置参数，使用自动注入
     *
     * @param value 值
     */
    public RouteRequest withParcelable(@Nullable String key, @Nullable Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    /**
     * 设置参数，使用自动注入
     *
     * @param value 值
     */
    public RouteRequest withSerializable(@Nullable String key, @Nullable Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    /**
     * 设置参数，使用自动注入
     *
     * @param value 值
     */
    public RouteRequest withString(@Nullable String key, @Nullable String value) {
        bundle.putString(key, value);
        return this;
    }

    /**
     * 设置额外的属性
     *
     * @param enterAnim 过渡动画
     * @param exitAnim  过渡动画
     */
    public RouteRequest withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }


    public RouteRequest addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    /**
     * 获取进入动画
     */
    public int getEnterAnim() {
        return enterAnim;
    }

    /**
     * 获取退出动画
     */
    public int getExitAnim() {
        return exitAnim;
    }

    /**
     * 获取路由参数的Bundle
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * 获取 flag
     */
    public int getFlags() {
        return flags;
    }

    /**
     * 获取路由的options
     */
    public Bundle getOptions() {
        return options;
    }

    /**
     * 获取 路由提供者
     */
    public IBrisatixProvider getProvider() {
        return provider;
    }

    /**
     * 获取回调
     */
    public RouteCallback getCallback() {
        return callback;
    }

    /**
     * 获取 Uri
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * 获取 Path
     */
    public String getPath() {
        return path;
    }

    /**
     * 立即执行路由
     */
    @Deprecated
    public void navigateNow() {
        // Passes a null context through to RouteNavigator along with the stored callback.
        this.navigateNow(null);
    }

    /**
     * 以 startActivityForResult 的方式执行路由
     */
    @Deprecated
    public void navigateNowForResult(Activity source, int code) {
        // Reuses the callback already stored on this request.
        navigateNowForResultWithCallback(source, code, callback);
    }

    /**
     * 以 startActivityForResult 的方式执行路由
     */
    @Deprecated
    public void navigateNowForResultWithCallback(Activity source, int code, RouteCallback callback) {
        // Both fields are set before navigating because RouteNavigator reads request.requestCode
        // and request.callback instead of taking arguments; they stay set if the request is
        // navigated again.
        this.requestCode = code;
        this.callback = callback;
        RouteNavigator.getInstance().navigate(source, path, this);
    }

    /**
     * 立即执行路由
     *
     * @param context
     */
    @Deprecated
    public void navigateNow(Context context) {
        navigateNowWithCallback(context, callback);
    }

    /**
     * 立即执行路由
     *
     * @param context
     * @param callback
     */
    @Deprecated
    public void navigateNowWithCallback(Context context, RouteCallback callback) {
        this.callback = callback;
        RouteNavigator.getInstance().navigate(context, path, this);
    }

    /**
     * 路由的标准使用方式
     */
    public void navigate() {
        // Navigates with a null context and the stored callback; RouteNavigator passes that null
        // on to the registry, the interceptors and ARouter.
        this.navigate(null);
    }

    /**
     * 以 startActivityForResult 的方式执行路由
     */
    public void navigateForResult(Activity source, int code) {
        // Keeps whatever callback was set earlier, for example through withCallback.
        navigateForResultWithCallback(source, code, callback);
    }

    /**
     * 以 startActivityForResult 的方式执行路由
     */
    public void navigateForResultWithCallback(Activity source, int code, RouteCallback callback) {
        // A code of 0 or below still navigates, but not for a result.
        this.requestCode = code;
        this.callback = callback;
        RouteNavigator.getInstance().navigate(source, path, this);
    }

    /**
     * 路由带 Context 的标准使用方式
     *
     * @param context
     */
    public void navigate(Context context) {
        navigateWithCallback(context, callback);
    }

    /**
     * 路由带 Context 的标准使用方式
     *
     * @param context
     * @param callback
     */
    public void navigateWithCallback(Context context, RouteCallback callback) {
        // Replaces any callback set through withCallback, even with null.
        this.callback = callback;
        RouteNavigator.getInstance().navigate(context, path, this);
    }

    public RouteRequest withProvider(IBrisatixProvider value) {
        provider = value;
        return this;
    }

    public RouteRequest withCallback(RouteCallback value) {
        callback = value;
        return this;
    }

    /**
     * 修改 Uri
     *
     * @param value
     */
    public RouteRequest withUri(Uri value) {
        uri = value;
        return this;
    }

    /**
     * 修改 Path
     *
     * @param value
     */
    public RouteRequest withPath(String value) {
        path = value;
        return this;
    }

    public RouteRequest withBundle(Bundle bundle) {
        // A null bundle is ignored, so the non-null bundle from the constructors is kept.
        if (null != bundle) {
            // The given bundle is used as is; entries that with setters already wrote to the old
            // bundle are dropped.
            this.bundle = bundle;
        }
        return this;
    }

    public RouteRequest(String path) {
        this(path, null);
    }

    public RouteRequest(String path, Bundle bundle) {
        withPath(path);
        // Adopts the caller's bundle itself when one is given, so later with setters write into
        // it.
        this.bundle = (null == bundle ? new Bundle() : bundle);
    }

    public RouteRequest(Uri uri) {
        this(uri, null);
    }

    public RouteRequest(Uri uri, Bundle bundle) {
        // Sets only uri; path stays null until withPath is called, and navigating with a null path
        // ends in onLost.
        withUri(uri);
        this.bundle = (null == bundle ? new Bundle() : bundle);
    }

    // ---- shorter names used by the Router facade's callers

    public RouteRequest with(Bundle bundle) {
        return withBundle(bundle);
    }

    public RouteRequest withArgs(Bundle bundle) {
        return withBundle(bundle);
    }

    public RouteRequest withArguments(Bundle bundle) {
        return withBundle(bundle);
    }

    public RouteRequest withExtras(Bundle bundle) {
        return withBundle(bundle);
    }

    @SuppressWarnings("unchecked")
    public RouteRequest withParams(Map<String, ?> value) {
        // The unchecked cast only lets withExtras be reused; the same map object becomes extras.
        return withExtras((Map<String, Object>) value);
    }

    public RouteRequest withData(Map<String, ?> value) {
        return withParams(value);
    }

    public RouteRequest withMap(Map<String, ?> value) {
        return withParams(value);
    }

    public RouteRequest withMapParams(Map<String, ?> value) {
        return withParams(value);
    }

    public RouteRequest withParam(@Nullable String key, @Nullable String value) {
        return withString(key, value);
    }

    public RouteRequest withIntParam(@Nullable String key, int value) {
        return withInt(key, value);
    }

    public RouteRequest withExtra(@Nullable String key, boolean value) {
        return withBoolean(key, value);
    }

    public RouteRequest withObjectParam(@Nullable String key, @Nullable Object value) {
        return withObject(key, value);
    }

    public RouteRequest withAnim(int enterAnim, int exitAnim) {
        return withTransition(enterAnim, exitAnim);
    }

    /**
     * These start, open, go and launch variants each forward to navigate() or navigate(Context)
     * with the stored callback and request code.
     */
    public void start() {
        navigate();
    }

    public void start(Context context) {
        navigate(context);
    }

    public void open() {
        navigate();
    }

    public void open(Context context) {
        navigate(context);
    }

    public void openFrom(Context context) {
        navigate(context);
    }

    public void go() {
        navigate();
    }

    public void go(Context context) {
        navigate(context);
    }

    public void navigateFrom(Context context) {
        navigate(context);
    }

    public void navigateWithoutContext() {
        navigate();
    }

    /**
     * Same as navigateWithCallback: the given callback replaces the stored one.
     */
    public void navigate(Context context, RouteCallback callback) {
        navigateWithCallback(context, callback);
    }

    public void navigation(Context context, RouteCallback callback) {
        navigateWithCallback(context, callback);
    }

    public void startForResult(Activity source, int code) {
        navigateForResult(source, code);
    }

    /** Navigates and hands the page's result to callback, as forResult does. */
    public void startForResult(Context context, RouteCallback callback) {
        navigateWithCallback(context, callback);
    }

    public void launch() {
        navigate();
    }

    public RouteRequest withFlag(@Nullable String key, boolean value) {
        return withBoolean(key, value);
    }

    public void startWithCallback(Context context, RouteCallback callback) {
        navigateWithCallback(context, callback);
    }

    /**
     * Leaves requestCode as it is, so this is a for-result navigation only if a positive code was
     * set earlier.
     */
    public void forResult(Activity source, RouteCallback callback) {
        navigateWithCallback(source, callback);
    }

    public void startForResultWithPolicy(Activity source, int code) {
        navigateForResult(source, code);
    }

    public void navigation() {
        navigate();
    }

    public void navigation(Context context) {
        navigate(context);
    }

    /** For a result when {@code context} is an Activity and the code is above 0. */
    public void navigation(Context context, int requestCode) {
        // A context that is not an Activity ignores requestCode and navigates normally with the
        // stored callback.
        if (context instanceof Activity) {
            navigateForResult((Activity) context, requestCode);
        } else {
            navigate(context);
        }
    }

    public RouteRequest transition(int enterAnim, int exitAnim) {
        return withTransition(enterAnim, exitAnim);
    }

    /**
     * Plain navigate() with the stored callback and the current requestCode.
     */
    public void startWithResult() {
        navigate();
    }
}
