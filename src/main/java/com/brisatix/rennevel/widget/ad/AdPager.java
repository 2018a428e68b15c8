/*
 * ViewPager that owns its adapter over an internal ad list. setData replaces the list, rebuilds
 * the indicator dots and restarts a timer; autoPlay moves on one page, wraps to the first ad after
 * the last, and posts itself again. The timer is cancelled on detach, on release and at the start
 * of every setData, and restarted on attach. Each page change, by swipe or by timer, moves the dot
 * marker through the ToastLayoutProvider.
 */
package com.brisatix.rennevel.widget.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brisatix.rennevel.service.model.Ad;

import java.util.ArrayList;
import java.util.List;

import app.core.navigation.router.Router;
import app.toast.view.ToastLayoutProvider;

/**
 * Ad banner: pages through the ad images on its own, keeps a row of indicator dots in step, and
 * opens an ad's link when it is tapped.
 */
public class AdPager extends ViewPager {

    public interface OnAdClickListener {
        void onAdClick(Ad ad, int position);
    }

    public final List<Ad> ads = new ArrayList<>();
    public ToastLayoutProvider pointAdapter;
    public ViewGroup pointGroup;
    public OnAdClickListener onAdClickListener;
    /**
     * Time between two pages in milliseconds; 0 stops the automatic paging.
     */
    public long intervalMillis;

    public final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With fewer than two ads the loop ends without posting again. Otherwise it wraps:
            // with 3 ads, page 2 goes to (2 + 1) % 3 = 0, and schedule posts the next turn.
            if (ads.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % ads.size(), true);
                schedule();
            }
        }
    };

    public final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView itself, so an identity check is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final Ad ad = ads.get(position);
            ImageView imageView = new ImageView(container.getContext());
            // FIT_XY stretches the image to fill the page whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(container.getContext()).load(ad.getImage_url()).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One tap calls the listener first, then opens the ad's url through the router
                    // if the url is not empty; both can happen for the same tap.
                    if (onAdClickListener != null) {
                        onAdClickListener.onAdClick(ad, position);
                    }
                    if (!TextUtils.isEmpty(ad.getUrl())) {
                        Router.getInstance().build(ad.getUrl()).navigate(v.getContext());
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which
            // setData needs after it swaps the list.
            return POSITION_NONE;
        }
    };

    public AdPager(@NonNull Context context) {
        this(context, null);
    }

    public AdPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAdapter(pagerAdapter);
        // Updates the dots for swipes as well as for timed turns.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pointAdapter != null && pointGroup != null) {
                    pointAdapter.bindView(pointGroup, position);
                }
            }
        });
    }

    /**
     * The dots under the pager: one view per ad made by provider, marked by it on each page change.
     */
    public void setPointAdapter(ToastLayoutProvider provider, ViewGroup pointGroup) {
        this.pointAdapter = provider;
        this.pointGroup = pointGroup;
    }

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.onAdClickListener = listener;
    }

    /**
     * Shows ads from the first one, turning every intervalSeconds seconds.
     */
    public void setData(List<Ad> data, int intervalSeconds) {
        // Cancels the pending turn first, so the timer starts again from the full interval with
        // the new data.
        removeCallbacks(autoPlay);
        ads.clear();
        if (data != null) {
            ads.addAll(data);
        }
        pagerAdapter.notifyDataSetChanged();
        setCurrentItem(0, false);
        if (pointGroup != null && pointAdapter != null) {
            // The old dots are removed even when the new list needs none.
            pointGroup.removeAllViews();
            // A single ad needs no dots.
            if (ads.size() > 1) {
                for (int i = 0; i < ads.size(); i++) {
                    pointGroup.addView(pointAdapter.createView(getContext(), pointGroup, i));
                }
                pointAdapter.bindView(pointGroup, 0);
            }
        }
        // Seconds become milliseconds in long arithmetic, so 5 gives 5000; 0 or a negative value
        // turns the paging off in schedule.
        intervalMillis = intervalSeconds * 1000L;
        schedule();
    }

    private void schedule() {
        removeCallbacks(autoPlay);
        // Removing first keeps at most one turn pending; nothing is posted for an interval of 0 or
        // less, or for fewer than two ads.
        if (intervalMillis > 0 && ads.size() > 1) {
            postDelayed(autoPlay, intervalMillis);
        }
    }

    /**
     * Stops the automatic paging; called when the page goes away.
     */
    public void release() {
        // A later attach or setData starts the paging again.
        removeCallbacks(autoPlay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
