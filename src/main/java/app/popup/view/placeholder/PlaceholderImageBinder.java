/*
 * Shows or hides an ImageView from an AppPlaceHolder. A display value of 1 makes it visible, loads
 * its icon and can route to its destination on click; any other value hides it.
 */
package app.popup.view.placeholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.data.model.AppPlaceHolder;

import app.core.navigation.router.Router;
import app.glide.helper.ImageLoader;

public class PlaceholderImageBinder {
    public ImageView imageView;
    public AppPlaceHolder placeholder;

    public PlaceholderImageBinder(ImageView imageView, AppPlaceHolder placeholder) {
        this.imageView = imageView;
        this.placeholder = placeholder;
    }

    public void bind(Context context) {
        bindWithOptions(context, false);
    }

    public void bindWithOptions(final Context context, boolean clickable) {
        // With a null view or placeholder the call does nothing and the visibility stays as it
        // was.
        if (imageView == null || placeholder == null) {
            return;
        }
        if (placeholder.getDisplay() == 1) {
            imageView.setVisibility(View.VISIBLE);
            // bind() passes false, so no listener is set; a listener from an earlier clickable
            // bind is not removed.
            if (clickable) {
                imageView.setOnClickListener(new View.OnClickListener() {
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
            // An empty icon keeps whatever image the view already shows.
            if (!TextUtils.isEmpty(placeholder.getIcon())) {
                ImageLoader.loadNoPlaceholder(imageView, placeholder.getIcon());
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
