/*
 * Shows one marquee text record in a banner view and routes taps to the record's jump_url.
 * attachTo creates the holder at once, and the holder immediately applies the Builder's icons and
 * background, so those setters only take effect if they are called before attachTo. pickRecord
 * chooses a record by time window and closed state. bind then fills the text, sends an exposure
 * event and wires the click, which can mark the record's pcid as closed in MarqueeCache so that
 * later pickRecord calls skip it.
 */
package app.remote.usecase;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.weltanix.lakala.R;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.widget.marquee.MarqueeTextView;

import java.util.List;
import java.util.Map;

import app.cache.local.MarqueeCache;
import app.util3.EventTracker;
import app.core.navigation.router.Router;

public class BannerViewHolder {

    /**
     * The defaults are no dismissal and tracking on. The holder reads dismissOnClick and
     * trackEnabled through the shared builder at each use, so changing them after attachTo still
     * has an effect. tag, the icons and the background are fixed at construction.
     */
    public static class Builder {
        public View view;

        public boolean dismissOnClick = false;
        public @ColorRes int backgroundColor = com.brisatix.rennevel.R.color.cfe;
        public @DrawableRes int infoIconRes = com.brisatix.rennevel.R.mipmap.ic_warn_yellow;
        public @DrawableRes int closeIconRes = com.brisatix.rennevel.R.mipmap.arrow_right_d3b169;
        public boolean trackEnabled = true;
        public String tag;

        /**
         * Stores the view and builds the holder immediately. The view is expected to contain
         * iv_info, mv_content, iv_close, tv_preview and rl_right, because bindViews and bind call
         * methods on each of them.
         */
        public BannerViewHolder attachTo(View view) {
            this.view = view;
            return new BannerViewHolder(this);
        }

        public Builder setBackgroundColor(@ColorRes int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setCloseIconRes(@DrawableRes int closeIconRes) {
            this.closeIconRes = closeIconRes;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setInfoIconRes(@DrawableRes int infoIconRes) {
            this.infoIconRes = infoIconRes;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setTrackEnabled(boolean trackEnabled) {
            this.trackEnabled = trackEnabled;
            return this;
        }
    }

    public BannerViewHolder(Builder builder) {
        this.builder = builder;
        this.rootView = builder.view;
        this.context = rootView.getContext();
        this.tag = builder.tag;
        bindViews(builder.view);
    }

    private void bindViews(View view) {
        infoIcon = (ImageView) view.findViewById(R.id.iv_info);
        contentView = (MarqueeTextView) view.findViewById(R.id.mv_content);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        previewView = (TextView) view.findViewById(R.id.tv_preview);
        rightArea = view.findViewById(R.id.rl_right);

        closeIcon.setImageResource(builder.closeIconRes);
        view.setBackgroundColor(ContextCompat.getColor(context, builder.backgroundColor));
        infoIcon.setImageResource(builder.infoIconRes);
        infoIcon.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Returns the first record, in list order, whose online_date <= now < offline_date. When
     * dismissOnClick is set, records whose pcid MarqueeCache marks as closed are skipped. For
     * example, with online 1000, offline 2000 and now 2000, the record fails because the end is
     * exclusive. A null list, an empty list or no match returns null.
     */
    public Content.Record pickRecord(List<Content.Record> list) {
        //顺序获取第一条没被关闭的文案
        if (list != null) {
            for (Content.Record record : list) {
                long currentTimeMillis = System.currentTimeMillis();
                if (record.getOnline_date() <= currentTimeMillis && currentTimeMillis < record.getOffline_date()) {
                    if (!builder.dismissOnClick || !MarqueeCache.getInstance().isContentPlaceHolderClosed(record.getPcid())) {
                        return record;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Passing null, as happens on a pickRecord miss, hides the whole banner.
     */
    public void bind(Content.Record record) {
        if (record != null) {
            String content = record.getTitle();
            Map<String, String> extras = record.getExtra();
            // An extra named title overrides the record title, even when its value is null or
            // empty.
            if (extras != null && extras.containsKey("title")) {
                content = extras.get("title");
            }
            contentView.setText(content);

            String jumpUrl = record.getJump_url();
            // content is reassigned above, and the click lambda can only capture an effectively
            // final local, so this copy is needed.
            String finalContent = content;
            if (builder.trackEnabled) {
                // The exposure event, marked by true as the last argument, is sent on every bind,
                // including repeated binds of the same record.
                EventTracker.trackPublicOpFieldEvent(
                        tag,
                        finalContent,
                        jumpUrl,record.getPcid(), true);
            }
            // The right area, the preview text and the click handler appear only when the record
            // is linked and has a non-empty jump_url.
            if (record.is_linked() && !TextUtils.isEmpty(jumpUrl)) {
                rightArea.setVisibility(View.VISIBLE);
                previewView.setVisibility(View.VISIBLE);

                rootView.setOnClickListener(v -> {
                    if (builder.trackEnabled) {
                        EventTracker.trackPublicOpFieldEvent(
                                tag,
                                finalContent,jumpUrl, record.getPcid(), false);
                    }

                    // Routing happens before the dismissal, so the target page still opens when
                    // the banner is then hidden and its pcid stored as closed.
                    Router.getInstance().forward(jumpUrl).go(context);
                    if (builder.dismissOnClick) {
                        MarqueeCache.getInstance().addContentPlaceHolderClosed(record.getPcid());
                        rootView.setVisibility(View.GONE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                // Clearing the listener stops a re-bound holder from reusing the previous record's
                // route.
                rootView.setOnClickListener(null);
                rightArea.setVisibility(View.GONE);
                previewView.setVisibility(View.GONE);
            }

            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    public Builder builder;
    public ImageView closeIcon;
    public ImageView infoIcon;
    public MarqueeTextView contentView;
    public TextView previewView;
    public View rightArea;
    public View rootView;
    public Context context;
    public String tag;
}
