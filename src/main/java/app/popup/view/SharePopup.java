/*
 * Share popup built from the pop_share layout, whose three text buttons forward to a
 * ShareListener, dismiss the window and report the click to analytics.
 */
package app.popup.view;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.refactoring.R;

import skin.manager.SkinManager;
import app.ui.popup.BasePopup;

public class SharePopup extends BasePopup {

    public ShareListener listener;

    public interface ShareListener {
        void onTimelineShare();
        void onSessionShare();
        void onCancel();
    }

    public SharePopup(Activity activity, @NonNull ShareListener listener) {
        super(activity);
        this.listener = listener;

        setContentView(R.layout.pop_share);

        TextView timeline = contentView.findViewById(R.id.pop_share_timeline);
        timeline.setOnClickListener(v -> {
            // Timeline and session tell the listener before dismissing, while cancel dismisses
            // first and then tells it.
            this.listener.onTimelineShare();
            popupWindow.dismiss();
            // Each handler reports the click to analytics as its last step.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView session = contentView.findViewById(R.id.pop_share_session);
        session.setOnClickListener(v -> {
            this.listener.onSessionShare();
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView cancel = contentView.findViewById(R.id.pop_share_cancel);
        cancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            this.listener.onCancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        SkinManager.getInstance().setFontWeightRecursive(popupWindow.getContentView(), 0);

    }
}
