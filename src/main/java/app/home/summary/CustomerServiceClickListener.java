/*
 * Handles taps on the customer-service entry. Each tap records a tracking click, routes to the
 * link taken from the given config, and reports the tap to the analytics SDK.
 */
package app.home.summary;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.data.model.CustomerServiceConfig;

import app.aspect.annotation.SingleClick;
import app.core.navigation.router.Router;
import app.util3.EventTracker;

public class CustomerServiceClickListener implements View.OnClickListener {

    public final TopTitleView titleView;
    public final CustomerServiceConfig config;

    public CustomerServiceClickListener(TopTitleView titleView, CustomerServiceConfig config) {
        this.titleView = titleView;
        this.config = config;
    }

    @Override
    @SensorsDataInstrumented
    @SingleClick
    public void onClick(View v) {
        EventTracker.trackNativeClick("在线客服");
        // The link is read from the config only when the tap happens. Navigation goes through the
        // title view's activity field, so that field must be set before any tap arrives.
        Router.getInstance().build(config.getLink()).navigate(titleView.activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
