package com.brisatix.rennevel.ui.main.home.component.secondfloor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.base.Consumer;
import app.glide.helper.ImageLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The header the home shows above its page while it is pulled down: the second floor's topic
 * image, with a "预览" mark on a preview topic.
 */
public class SecondFloorHeaderView extends FrameLayout {

    public final ImageView imageView;
    public final TextView preView;

    public SecondFloorHeaderView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        preView = new TextView(context);
        preView.setText("预览");
        addView(preView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /** Loads the image; the callback is told whether it could be shown. */
    public void loadImage(String url, Consumer<Boolean> callback) {
        Observable.fromCallable(() -> ImageLoader.loadBitmapSync(getContext(), url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Bitmap bitmap) -> {
                    imageView.setImageBitmap(bitmap);
                    callback.accept(true);
                }, error -> callback.accept(false));
    }

    public void setPreViewVisibility(int visibility) {
        preView.setVisibility(visibility);
    }
}
