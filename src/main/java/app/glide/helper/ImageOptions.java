package app.glide.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's shared request options for ImageLoader's loads.
 */
public final class ImageOptions {

    private ImageOptions() {
    }

    /**
     * Centre-cropped, no placeholder.
     */
    @NonNull
    public static RequestOptions defaultOptions(@NonNull Context context) {
        return new RequestOptions().centerCrop();
    }

    /**
     * Centre-cropped with rounded corners; cornerRadius is in dp.
     */
    @NonNull
    public static RequestOptions roundedOptions(@NonNull Context context, float cornerRadius) {
        int radiusPx = Math.max(1, Math.round(cornerRadius * context.getResources().getDisplayMetrics().density));
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radiusPx));
    }

    /**
     * Centre-cropped, showing holderRes while loading and when the load fails. A value without a
     * resource package (the callers' 22 and 35) names no drawable, so nothing stands in then.
     */
    @NonNull
    public static RequestOptions placeholderOptions(@NonNull Context context, int holderRes) {
        RequestOptions options = new RequestOptions().centerCrop();
        return (holderRes >>> 24) == 0 ? options : options.placeholder(holderRes).error(holderRes);
    }
}
