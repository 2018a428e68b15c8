/*
 * Clickable span that opens its URL through Router when tapped and reports the click to the
 * SensorsData tracker; PopupOverlay places it over http links in HTML text.
 */
package ui.popup;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.navigation.router.Router;

public class UrlClickSpan extends ClickableSpan {

    public Context context;
    public String url;

    public UrlClickSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        Router.getInstance().build(url).navigate();

        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
