/*
 * bindRecords filters the given list into records and starts showing at index 0. showRecord
 * rebinds the click and close handlers for one record and, while more than one record remains,
 * posts nextRecord to advance in a cycle. Closing a record stores its key in MarqueeCache so later
 * binds skip it, and the strip hides once records is empty. Visibility is reported through the
 * callback passed to bindRecords, and pending rotation is cancelled on rebind, hide and detach.
 */
package com.brisatix.rennevel.widget.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brisatix.rennevel.ui.domain.model.Marquee;
import com.brisatix.rennevel.widget.dialog.UrgentNoticeDialog;

import java.util.ArrayList;
import java.util.List;

import app.cache.local.MarqueeCache;
import app.core.navigation.router.Router;
import app.home.operation.presenter.MarqueeBindPresenter;
import app.util3.EventTracker;
import async.task.ApiCall;

/**
 * Notice strip of a page: shows the marquee records one after another (each for its carousel
 * time), opens a record's notice or link on click, and hides for good the records the user closes.
 */
public class MarqueeView extends LinearLayout {

    /**
     * Shown when a record gives no carousel time.
     */
    public static final int DEFAULT_CAROUSEL_SECONDS = 5;

    public final MarqueeTextView contentView;
    public final ImageView closeView;
    public List<Marquee.MarqueeInfo> records = new ArrayList<>();
    /**
     * Index into records of the record on screen; closeRecord keeps it in range after a removal.
     */
    public int current;
    /**
     * Page key passed to the tracking events and the notice dialog; it may be null.
     */
    public String key;
    public ApiCall.Callback<MarqueeBindPresenter.MarqueeVisibilityResponse> callback;

    public final Runnable nextRecord = new Runnable() {
        @Override
        public void run() {
            // Guards against a step that fires after records has shrunk to one. With 3 records,
            // current 2 wraps to (2 + 1) % 3 = 0.
            if (records.size() > 1) {
                showRecord((current + 1) % records.size());
            }
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, dp(8), padding, dp(8));

        contentView = new MarqueeTextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(0xFFFF6A00);
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams closeParams = new LayoutParams(dp(20), dp(20));
        closeParams.leftMargin = dp(8);
        addView(closeView, closeParams);
        // Both views start hidden; bindRecords shows the strip only when at least one record
        // passes its filters.
        closeView.setVisibility(GONE);
        setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Shows the records the user has not closed on this strip, or hides it when none is left;
     * callback learns which.
     */
    public void bindRecords(List<Marquee.MarqueeInfo> list, String key,
                            ApiCall.Callback<MarqueeBindPresenter.MarqueeVisibilityResponse> callback) {
        this.key = key;
        this.callback = callback;
        // Cancels rotation of the previous list so that a pending step cannot index into the new
        // one.
        removeCallbacks(nextRecord);
        // A fresh list, so the removals made by closeRecord never touch the caller's list.
        records = new ArrayList<>();
        List<String> closed = MarqueeCache.getInstance().getMarqueePageCloseIds();
        long now = System.currentTimeMillis();
        if (list != null) {
            for (Marquee.MarqueeInfo info : list) {
                // Null entries and keys closed earlier are dropped; a null closed list filters
                // nothing out.
                if (info == null || (closed != null && closed.contains(info.getKey()))) {
                    continue;
                }
                // A zero online or offline time means no limit on that side.
                if ((info.getOnline_time() > 0 && now < info.getOnline_time())
                        || (info.getOffline_time() > 0 && now >= info.getOffline_time())) {
                    continue;
                }
                // Reached only inside the time window: with online 1000 and offline 2000, a record
                // is kept while 1000 <= now < 2000.
                records.add(info);
            }
        }
        if (records.isEmpty()) {
            // hide reports false to the callback, so an empty result is reported as well.
            hide();
            return;
        }
        setVisibility(VISIBLE);
        showRecord(0);
        if (callback != null) {
            callback.onSuccess(new MarqueeBindPresenter.MarqueeVisibilityResponse(true));
        }
    }

    public void showRecord(int index) {
        current = index;
        final Marquee.MarqueeInfo info = records.get(index);
        contentView.setText(info.getTitle());
        // Each display, including each rotation step, marks the key as shown and sends a display
        // event.
        MarqueeCache.getInstance().addMarqueeShowed(info.getKey());
        EventTracker.trackImStripDisplay(getContext(), info.getPcid(), info.getTitle(),
                info.getJump_url(), key);

        // The handlers are replaced on every show, so a tap always acts on the record now on
        // screen.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackImStripClick(getContext(), info.getPcid(), info.getTitle(),
                        info.getJump_url(), 0, key);
                openRecord(info);
            }
        });

        closeView.setVisibility(info.isClosable() ? VISIBLE : GONE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackImStripClick(getContext(), info.getPcid(), info.getTitle(),
                        info.getJump_url(), 1, key);
                closeRecord(info);
            }
        });

        // Clears any pending step before posting a new one, so closing or rebinding never leaves
        // two timers running.
        removeCallbacks(nextRecord);
        if (records.size() > 1) {
            // A carousel time of 0 or less falls back to 5 seconds; a time of 8 posts the next
            // step after 8000 ms.
            int seconds = info.getCarousel_time() > 0 ? info.getCarousel_time() : DEFAULT_CAROUSEL_SECONDS;
            postDelayed(nextRecord, seconds * 1000L);
        }
    }

    /**
     * A record with rich text or a pop-up set-up opens as a notice dialog; otherwise a linked
     * record opens its page.
     */
    public void openRecord(Marquee.MarqueeInfo info) {
        // Rich text or a pop-up set-up takes precedence over the link; a record with neither and
        // no usable link does nothing when clicked.
        if (!TextUtils.isEmpty(info.getRich_text()) || info.getPopup_config() != null) {
            UrgentNoticeDialog dialog = new UrgentNoticeDialog(getContext());
            dialog.setData(info, key == null ? "" : key);
            dialog.show();
        } else if (info.isLinked() && !TextUtils.isEmpty(info.getJump_url())) {
            Router.getInstance().build(info.getJump_url()).navigate(getContext());
        }
    }

    public void closeRecord(Marquee.MarqueeInfo info) {
        MarqueeCache.getInstance().addMarqueePageClosed(info.getKey());
        // Removal matches by equals; afterwards current may point at the record that moved into
        // its place, or one past the end.
        records.remove(info);
        if (records.isEmpty()) {
            hide();
        } else {
            // Clamps to the new last index: closing the last of 3 (current 2) shows index 1, while
            // closing index 0 shows the record that moved into 0.
            showRecord(Math.min(current, records.size() - 1));
        }
    }

    private void hide() {
        removeCallbacks(nextRecord);
        setVisibility(GONE);
        if (callback != null) {
            callback.onSuccess(new MarqueeBindPresenter.MarqueeVisibilityResponse(false));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted rotation so it does not keep running for a view that is off screen.
        removeCallbacks(nextRecord);
        super.onDetachedFromWindow();
    }
}
