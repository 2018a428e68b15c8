/*
 * Sets a badge background from an image URL given as the title, scaled to 14 dp tall. Titles
 * ending in ".gif" are decoded into frames with Glide's GIF decoder and animated by a chain of
 * one-shot RxJava timers on the main thread, where each timer schedules the next. Other images are
 * scaled once and set directly. frameTimer holds the current link of the chain, so a new load, a
 * single-frame GIF or hide() can stop the animation. A single badge view is created lazily and
 * rebound when the anchor changes.
 */
package app.popup.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.brisatix.rennevel.badge.WBadgeView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeDelegate;
import o.e0.l.badge.DensityUtils;
import app.image.BitmapUtils2;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class BadgeGifLoader extends AbstractBadge {

    /**
     * Holds only the newest timer in the chain; scheduleFrame replaces it on every frame.
     */
    public Disposable frameTimer;
    public WBadgeView badgeView;

    public BadgeGifLoader(String name, int style, int position) {
        super(name, style, position);
    }

    private void buildGifFrames(GifDrawable drawable) {
        ByteBuffer byteBuffer = drawable.getBuffer();
        com.bumptech.glide.load.resource.gif.GifBitmapProvider bitmapProvider = new com.bumptech.glide.load.resource.gif.GifBitmapProvider(com.bumptech.glide.Glide.get(getBadgeView().getContext()).getBitmapPool());
        com.bumptech.glide.gifdecoder.StandardGifDecoder gifDecoder = new com.bumptech.glide.gifdecoder.StandardGifDecoder(bitmapProvider);
        // A separate decoder parses the GIF buffer, so frames are read here apart from the
        // drawable's own playback.
        gifDecoder.setData(new com.bumptech.glide.gifdecoder.GifHeaderParser().setData(byteBuffer).parseHeader(), byteBuffer);

        List<Drawable> frames = new ArrayList<>();
        double desiredHeight = DensityUtils.dpToPx(getBadgeView().getContext(), 14.0F);
        // For example, 14 dp at density 3 is 42 px; for a GIF 84 px tall the factor is 0.5 on both
        // axes.
        float factor = (float) (desiredHeight * 1.0 / drawable.getIntrinsicHeight());
        // When getFrameCount() is 1, the image from getFirstFrame() is shown directly and no timer starts.
        if (gifDecoder.getFrameCount() == 1) {
            cancelFrameTimer();
            Drawable frame = BitmapUtils2.scaleToDrawable(drawable.getFirstFrame(), factor, factor);
            getBadgeView().setBadgeBackground(frame);
        } else {
            for (int i = 0; i < gifDecoder.getFrameCount(); i++) {
                // advance() comes before getNextFrame(), so the first pass yields frame 0.
                gifDecoder.advance();
                Bitmap bitmap = gifDecoder.getNextFrame();
                // Null bitmaps are skipped, so frames may hold fewer entries than getFrameCount().
                if (bitmap != null) {
                    frames.add(BitmapUtils2.scaleToDrawable(bitmap, factor, factor));
                }
            }
            // Stops any earlier animation so two chains do not both set the background.
            cancelFrameTimer();
            scheduleFrame(frames, gifDecoder, 0);
        }
    }


    private void scheduleFrame(List<Drawable> frames, com.bumptech.glide.gifdecoder.StandardGifDecoder gifDecoder, int frameIndex) {
        // Frame 0 shows at once; index n first waits getDelay(n-1). With 3 frames, index 3 waits getDelay(2) and
        // shows frame 0 again, so the loop never ends by itself.
        frameTimer = Observable.timer(
                        frameIndex == 0 ? 0L : gifDecoder.getDelay((frameIndex - 1) % frames.size()),
                        TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        getBadgeView().setBadgeBackground(frames.get(frameIndex % frames.size()));
                        // The next timer is stored in frameTimer before this observer disposes
                        // itself, so cancelFrameTimer always reaches the live link.
                        scheduleFrame(frames, gifDecoder, frameIndex + 1);
                        dispose();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void cancelFrameTimer() {
        if (frameTimer != null && !frameTimer.isDisposed()) {
            frameTimer.dispose();
            frameTimer = null;
        }
    }

    @Override
    public void hide() {
        super.hide();
        cancelFrameTimer();
    }

    @Override
    public BadgeDelegate createBadgeView(@NonNull View anchor) {
        // Created on first use and then reused for later anchors.
        if (badgeView == null) {
            badgeView = new WBadgeView(anchor.getContext());
        }
        // One view is reused; bindTarget() is called only when the anchor differs.
        if (badgeView.getAnchorView() != anchor) {
            badgeView.bindTarget(anchor);
        }
        return badgeView;
    }

    @Override
    public void applyTitle(String title) {
        // An empty title leaves the current background and any running animation as they are.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Only the suffix decides the path; the URL is not checked further.
        if (title.endsWith(".gif")) {
            com.bumptech.glide.Glide.with(getBadgeView())
                    .asGif()
                    .load(title)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull GifDrawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super GifDrawable> transition) {
                            buildGifFrames(resource);
                        }
                    });
        } else {
            // Stops the animation before the load starts so a pending frame cannot replace the
            // static image.
            cancelFrameTimer();
            com.bumptech.glide.Glide.with(getBadgeView())
                    .load(title)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull final Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            double desiredHeight = DensityUtils.dpToPx(getBadgeView().getContext(), 14.0F);
                            float factor = (float) (desiredHeight * 1.0 / resource.getIntrinsicHeight());
                            // Same 14 dp scaling as the GIF path, applied to the drawable through
                            // scaleDrawable.
                            Drawable frame = BitmapUtils2.scaleDrawable(resource, factor, factor);
                            getBadgeView().setBadgeBackground(frame);
                        }
                    });
        }
    }

    public WBadgeView getBadgeView(){
        // The cast relies on the badge being the WBadgeView that createBadgeView returns.
        return (WBadgeView) super.getBadge();
    }

}
