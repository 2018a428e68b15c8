/*
 * Collects small helpers for a camera screen: checking whether a camera opens, logging, converting
 * an image Uri to Base64 as an Observable, JSON and toast shortcuts, sliding views with
 * translation animations, and rounding numbers to seven decimals. The animation methods hand their
 * end value and callback to listener objects that are registered for every animation update. The
 * methods whose names end in defaults fill in missing arguments from the bit flags first, and then
 * run the same logic as a normal call.
 */
package app.ui.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.imaging.Base64ImageObservable;
import app.imaging.ValueCallbackListener;
import app.imaging.ValueReachedListener;
import app.imaging.ViewHideListener;

import com.google.gson.Gson;
import com.elvotix.yhb.utils.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Locale;

import callbacks.fin.NoOpLambdaOne;
import callbacks.fin.NoOpLambdaThree;
import callbacks.fin.NoOpLambdaTwo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommonUtilsKt {

    /**
     * Only checks for null and throws if msg is null; otherwise it does nothing with the message.
     */
    public static final void ignoreMessage(@NotNull String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
    }

    /**
     * 判断摄像头是否可以用
     */
    public static synchronized boolean isCameraAvailable(int cameraId) {
        // The method is synchronized on the class, so two threads can't probe a camera at the same
        // time; Camera.open throws if the camera is missing or busy, and that is reported as
        // false.
        Camera mCamera = null;
        try {
            mCamera = Camera.open(cameraId);
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block releases the camera on success and on failure, so probing never
            // keeps the camera locked for other users.
            if (mCamera != null) {
                mCamera.release();
            }
        }
    }

    public static void logInfo(String message) {
        // Every message is written at info level under the fixed tag "CameraLog".
        Log.i("CameraLog", message);
    }

    @NotNull
    public static final Observable<String> toBase64(@NotNull Uri uri, @NotNull Context context, @Nullable String out) {
        Intrinsics.checkParameterIsNotNull(uri, "$this$toBase64");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The Observable is cold, so Base64ImageObservable runs only when something subscribes;
        // the work runs on the io scheduler and results arrive on the Android main thread.
        Observable<String> observable = Observable.create(new Base64ImageObservable(uri, context, out)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create<String…dSchedulers.mainThread())");
        return observable;
    }

    @NotNull
    public static final String toJson(@NotNull Object value) {
        Intrinsics.checkParameterIsNotNull(value, "$this$toJson");
        // A new Gson instance is built on each call, with default settings.
        String json = (new Gson()).toJson(value);
        Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(this)");
        return json;
    }

    public static final void showToast(@NotNull Context context, @NotNull String msg) {
        Intrinsics.checkParameterIsNotNull(context, "$this$showToast");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        // The toast uses the short duration.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // Bit flags in defaults mark which arguments take their default values.
    public static void bottomIn(View inView, float start, float end, Function0 callback, int defaults) {
        // Defaults are applied before the null checks, so a null callback is accepted when bit 4
        // is set. For example, defaults = 7 slides the view from the height given by
        // DisplayUtils.getHeight up to 0 over 400 ms.
        if ((defaults & 1) != 0) {
            DisplayUtils displayUtils = DisplayUtils.INSTANCE;
            Context context = inView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            start = displayUtils.getHeight(context);
        }

        if ((defaults & 2) != 0) {
            end = 0.0F;
        }

        if ((defaults & 4) != 0) {
            callback = NoOpLambdaTwo.INSTANCE;
        }

        Intrinsics.checkParameterIsNotNull(inView, "$this$bottomIn");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ValueAnimator animator = ObjectAnimator.ofFloat(inView, "translationY", new float[]{start, end});
        Intrinsics.checkExpressionValueIsNotNull(animator, "ObjectAnimator.ofFloat(t…ranslationY\", start, end)");
        animator.addUpdateListener(new ValueCallbackListener(end, callback));
        animator.setDuration(400L);
        animator.start();
        // The view is made visible only after the animation has started, so it appears at the
        // start offset instead of flashing at its resting position.
        inView.setVisibility(View.VISIBLE);
    }

    // Bit flags in defaults mark which arguments take their default values.
    public static void bottomOut(View outView, float start, float end, Function0 callback, int defaults) {
        // Flag 1 sets start to 0 and flag 2 sets end to the DisplayUtils height, the mirror of
        // bottomIn. The visibility is not changed here; the view and end are handed to
        // ViewHideListener.
        if ((defaults & 1) != 0) {
            start = 0.0F;
        }

        if ((defaults & 2) != 0) {
            DisplayUtils displayUtils = DisplayUtils.INSTANCE;
            Context context = outView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            end = displayUtils.getHeight(context);
        }

        if ((defaults & 4) != 0) {
            callback = NoOpLambdaOne.INSTANCE;
        }

        Intrinsics.checkParameterIsNotNull(outView, "$this$bottomOut");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ValueAnimator animator = ObjectAnimator.ofFloat(outView, "translationY", new float[]{start, end});
        Intrinsics.checkExpressionValueIsNotNull(animator, "ObjectAnimator.ofFloat(t…ranslationY\", start, end)");
        animator.addUpdateListener(new ViewHideListener(outView, end, callback));
        animator.setDuration(400L);
        animator.start();
    }

    public static void slide(View view, float start, float end, Function0 callback, int defaults) {
        // Only flag 4 is checked, so start and end are always used as passed, even when bits 1 or
        // 2 are set.
        if ((defaults & 4) != 0) {
            callback = NoOpLambdaThree.INSTANCE;
        }

        slide(view, start, end, callback);
    }

    public static void slide(@NotNull View view, float start, float end) {
        slide(view, start, end, NoOpLambdaThree.INSTANCE);
    }

    public static final void slide(@NotNull View view, float start, float end, @NotNull Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(view, "$this$slide");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Moves the view horizontally over 600 ms, and ValueReachedListener gets end and the
        // callback on each update.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{start, end});
        Intrinsics.checkExpressionValueIsNotNull(animator, "ObjectAnimator.ofFloat(t…ranslationX\", start, end)");
        animator.addUpdateListener(new ValueReachedListener(end, callback));
        animator.setDuration(600L);
        animator.start();
    }

    public static final double roundDouble(double value) {
        Double d = value;
        String decimal = d.toString();
        // Formatting with Locale.US keeps the dot as the decimal separator, so parseDouble can
        // read the text back. For example, 0.123456789 becomes "0.1234568" and then 0.1234568.
        // Text without a dot, such as "NaN" or "Infinity", is parsed unchanged.
        if (StringsKt.contains(decimal, ".", false)) {
            d = value;
            String formatted = String.format(Locale.US, "%.7f", Arrays.copyOf(new Object[]{d}, 1));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
            decimal = formatted;
        }

        return Double.parseDouble(decimal);
    }

    public static final float roundFloat(float value) {
        Float f = value;
        String decimal = f.toString();
        // Same seven-decimal rounding as roundDouble, but the parsed result is a float, so it is
        // stored as the nearest float value.
        if (StringsKt.contains(decimal, ".", false)) {
            f = value;
            String formatted = String.format(Locale.US, "%.7f", Arrays.copyOf(new Object[]{f}, 1));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
            decimal = formatted;
        }

        return Float.parseFloat(decimal);
    }
}
