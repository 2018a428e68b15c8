/*
 * Wraps an existing icon and label pair, exposes both views and the label's Context, and sends
 * clicks on the label's parent container to the supplied consumer, followed by a report to the
 * analytics helper.
 */
package app.ui.state.imagetext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.base.Consumer;

/**
 * @Description: 图标+文字组成的view
 */
public class ImageTextView implements ImageTextContract{
    public final ImageView icon;
    public final TextView label;

    public ImageTextView(ImageView icon, TextView label, final Consumer<View> clickListener) {
        this.icon = icon;
        this.label = label;

        ((ViewGroup) label.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The consumer runs before tracking, so an exception thrown from it skips the
                // tracking call.
                clickListener.accept(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public ImageView getIcon() {
        return icon;
    }

    @Override
    public Context getContext() {
        return label.getContext();
    }

    public TextView getLabel() {
        return label;
    }

}
