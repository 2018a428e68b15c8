/*
 * Click handler for the customer-service entry when the target is a plain URL. It logs the same
 * tracking label as the config-based listener, routes to the URL, and reports the tap to the
 * analytics SDK.
 */
package app.home.summary;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aspect.annotation.SingleClick;
import app.core.navigation.router.Router;
import app.util3.EventTracker;

public class UrlClickListener implements View.OnClickListener {

    public final TopTitleView titleView;
    public final String url;

    public UrlClickListener(TopTitleView titleView, String url) {
        this.titleView = titleView;
        this.url = url;
    }

    @Override
    @SensorsDataInstrumented
    @SingleClick
    public void onClick(View v) {
        EventTracker.trackNativeClick("在线客服");
        // The URL is fixed when the listener is created, and navigation runs from the title view's
        // activity.
        Router.getInstance().build(url).navigate(titleView.activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
