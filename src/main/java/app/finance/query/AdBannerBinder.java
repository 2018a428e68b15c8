/*
 * Fills a notice-style banner from a content record's extra map and keeps an optional close view
 * in the opposite visibility state. bind either hides the banner and shows the close view, or
 * fills the text, icon and arrow, adds a click handler for linked records, shows the banner, hides
 * the close view and logs a display event. So bind never leaves the banner and the close view
 * visible together.
 */
package app.finance.query;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.weltanix.lakala.R;
import com.brisatix.rennevel.service.model.Content;

import java.util.Map;

import app.util3.EventTracker;
import app.glide.helper.ImageLoader;
import app.core.navigation.router.Router;

public class AdBannerBinder {

    public final View view;
    public final Content.Record record;
    /**
     * Optional; it stays null with the two-argument constructor, and bind then skips every
     * close-view step.
     */
    public View closeView;

    public AdBannerBinder(View view, Content.Record record) {
        this.view = view;
        this.record = record;
    }

    public AdBannerBinder(View view, Content.Record record, View closeView) {
        this.view = view;
        this.record = record;
        this.closeView = closeView;
    }

    /**
     * accountType is inserted into the fixed page label that is sent with both the display event
     * and the click event.
     */
    public void bind(final Context context, String accountType) {
        // A missing record, a missing extra map or an empty info_title all count as no banner;
        // TextUtils.isEmpty treats a null title the same as an empty one.
        if (record == null || record.getExtra() == null || TextUtils.isEmpty(record.getExtra().get("info_title"))) {
            view.setVisibility(View.GONE);

            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }

            return;
        }

        ImageView icon = (ImageView) view.findViewById(R.id.inc_notice_trumpet);
        TextView textView = (TextView) view.findViewById(R.id.inc_notice_text);
        ImageView rightArrowImageView = (ImageView) view.findViewById(R.id.inc_notice_right_arrow);
        Map<String, String> adInfo = record.getExtra();
        final String iconUrl = adInfo.get("info_icon");
        textView.setText(adInfo.get("info_title"));
        // With no icon URL the image view is left untouched and keeps whatever it already shows.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.loadNoPlaceholder(icon, iconUrl);
        }

        // Only linked records get a click listener; for an unlinked record bind only hides the
        // arrow.
        if (record.is_linked()) {
            rightArrowImageView.setVisibility(View.VISIBLE);
            view.setOnClickListener(v -> {
                Router.getInstance().navigate(context, record.getJump_url(), null);
                EventTracker.trackAdClick("ClickAD", record.getPcid(), "", "", String.format("理财%s公告", accountType), 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            rightArrowImageView.setVisibility(View.GONE);
        }

        view.setVisibility(View.VISIBLE);

        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }

        // Logged on every bind that passes the check, so binding the same record twice logs two
        // display events.
        EventTracker.trackAdClick("DispAD", record.getPcid(), "", "", String.format("理财%s公告", accountType), 1);
    }

}
