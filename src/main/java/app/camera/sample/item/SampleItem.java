/*
 * Base sample entry keyed by a name. It supplies a default title and a click listener that reports
 * the row position and name to the Router, then records the click with the analytics auto-track
 * helper.
 */
package app.camera.sample.item;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.navigation.router.Router;

public abstract class SampleItem implements SampleItemSource {

    public String name;

    public SampleItem(String name) {
        this.name = name;
    }

    public static String nameOf(SampleItem item) {
        return item.name;
    }

    @Override
    public String getTitle() {
        return "拍照上传";
    }

    /**
     * The position is captured when the listener is built, so each list row needs its own listener
     * from this call.
     */
    @Override
    public View.OnClickListener getClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Router.getInstance().onSampleClick(position, nameOf(SampleItem.this));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    public String getName() {
        return name;
    }
}
