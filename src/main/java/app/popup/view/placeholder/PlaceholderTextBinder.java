/*
 * Shows or hides a TextView from an AppPlaceHolder. A display value of 1 sets the text and can
 * route to the destination on click; any other value hides the view.
 */
package app.popup.view.placeholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.data.model.AppPlaceHolder;

import app.core.navigation.router.Router;

public class PlaceholderTextBinder {
    public TextView textView;
    public AppPlaceHolder placeholder;

    public PlaceholderTextBinder(TextView textView, AppPlaceHolder placeholder) {
        this.textView = textView;
        this.placeholder = placeholder;
    }

    public void bind(Context context){
        bindWithOptions(context, false);
    }

    public void bindWithOptions(final Context context, boolean clickable){
        if (placeholder.getDisplay() == 1) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(placeholder.getText());
            // bind() passes false, so only bindWithOptions(context, true) attaches the routing
            // listener.
            if (clickable) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // With an empty destination the click is only reported to analytics.
                        if (!TextUtils.isEmpty(placeholder.getDest())) {
                            Router.getInstance().to(placeholder.getDest()).start(context);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
