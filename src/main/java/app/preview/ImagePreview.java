/*
 * Shows a list of images as a full-screen, swipeable pager laid over a caller's container. The
 * chained setters only store settings, and they must be called before the delayed attach runs,
 * which reads them. show posts attach to the main thread; attach builds a black ViewPager whose
 * adapter makes one ImageView per image, picks the start page, adds the pager to the container and
 * fires the selection callback. Tapping any page calls dismiss, which takes the pager off the
 * container and fires the result callback once. The pager field is shared by attach and dismiss
 * and marks whether a preview is showing.
 */
package app.preview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen, swipeable preview of a list of images laid over a container. Each page's image is
 * drawn by the {@link Loader}; a tap closes the preview.
 */
public class ImagePreview {

    /** Draws one image (a path or url) into a page's view. */
    public interface Loader {
        void loadImage(@NonNull ImageView imageView, @NonNull String imagePath);
    }

    /** Told when the preview has been laid over the container. */
    public interface SelectionCallback {
        void onCreated();
    }

    /** Told when the preview has been closed. */
    public interface ResultCallback {
        void onDestroy();
    }

    /**
     * Starts empty, and setImages turns null into an empty list, so getCount never sees null.
     */
    private List<String> images = new ArrayList<>();
    private ViewGroup container;
    /** The page shown first: callers hand the page's current index here. */
    private int maxCount;
    /**
     * Read each time a page is built, so a change after show affects only pages built later.
     */
    private boolean longClickEnabled;
    private SelectionCallback selectionCallback;
    private ResultCallback resultCallback;
    private Loader imageLoader;
    private OnPreviewLongClickListener onLongClickListener;
    private OnPreviewImageLongClickListener onImageLongClickListener;
    /**
     * Defaults to 0, which still defers attach to a later pass of the main loop.
     */
    private long delayMillis;
    /**
     * Non-null only from attach until dismiss removes it.
     */
    private ViewPager pager;

    public ImagePreview setImages(List<String> images) {
        this.images = images == null ? new ArrayList<String>() : images;
        return this;
    }

    public ImagePreview setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public ImagePreview setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePreview setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
        return this;
    }

    public ImagePreview setSelectionCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
        return this;
    }

    public ImagePreview setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public ImagePreview setImageLoader(Loader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImagePreview setOnLongClickListener(OnPreviewLongClickListener listener) {
        this.onLongClickListener = listener;
        return this;
    }

    public ImagePreview setOnImageLongClickListener(OnPreviewImageLongClickListener listener) {
        this.onImageLongClickListener = listener;
        return this;
    }

    public ImagePreview setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    /** Lays the preview over the container after the delay. */
    public void show(final Activity activity) {
        // Posting to the main looper runs attach on the UI thread even when show is called from
        // another thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                attach(activity);
            }
        }, delayMillis);
    }

    private void attach(Activity activity) {
        pager = new ViewPager(activity);
        // Opaque black, with alpha 0xFF, so the page underneath does not show through.
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is keyed by its own view, because instantiateItem returns the
                // ImageView itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                final ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // Only one listener is told: the image listener if set, else the view listener.
                // Returning true consumes the press, so releasing it does not also fire the tap
                // that dismisses.
                if (longClickEnabled) {
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onImageLongClickListener != null) {
                                onImageLongClickListener.onImageLongClick(imageView);
                            } else if (onLongClickListener != null) {
                                onLongClickListener.onLongClick(v);
                            }
                            return true;
                        }
                    });
                }
                // Without a loader the page stays blank but can still be tapped to close.
                if (imageLoader != null) {
                    imageLoader.loadImage(imageView, images.get(position));
                }
                // The added view is also the returned key, which keeps isViewFromObject true for
                // it.
                parent.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                parent.removeView((View) object);
            }
        });
        // An out-of-range index keeps the first page. With 3 images, 2 opens the third page, while
        // 3 or -1 open the first.
        if (maxCount >= 0 && maxCount < images.size()) {
            pager.setCurrentItem(maxCount, false);
        }
        // Added last, so the pager fills the container and draws over its other children.
        container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Fired only once the pager is in the container.
        if (selectionCallback != null) {
            selectionCallback.onCreated();
        }
    }

    /** Takes the preview off the container. */
    public void dismiss() {
        // A second call, a call before attach has run, or a pager no longer under this container
        // does nothing, so the result callback fires at most once per attach.
        if (pager != null && pager.getParent() == container) {
            container.removeView(pager);
            // Cleared so that the next show builds a new pager.
            pager = null;
            if (resultCallback != null) {
                resultCallback.onDestroy();
            }
        }
    }
}
