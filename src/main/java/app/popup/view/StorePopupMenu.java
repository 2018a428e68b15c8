/*
 * Popup built from the pop_camera_album layout with camera, album and cancel rows. Camera and
 * album forward to the PhotoSourceListener given at construction, and every row dismisses the
 * popup window.
 */
package app.popup.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.refactoring.R;

import app.ui.popup.BasePopup;

public class StorePopupMenu extends BasePopup {
    /**
     * Callback for the two source choices; the constructor marks it NonNull and the click handlers
     * call it without a check.
     */
    public PhotoSourceListener listener;

    public StorePopupMenu(Activity activity, @NonNull PhotoSourceListener listener) {
        super(activity);
        this.listener = listener;
        setContentView(R.layout.pop_camera_album);
        // Must follow setContentView, because the rows are looked up in the contentView it sets
        // up.
        bindClickListeners();
    }

    private void bindClickListeners() {
        TextView pop_photo_camera = contentView.findViewById(R.id.pop_photo_camera);
        pop_photo_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener runs before the popup is dismissed.
                listener.onCameraClick();
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView pop_photo_album = contentView.findViewById(R.id.pop_photo_album);
        pop_photo_album.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onAlbumClick();
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView pop_photo_cancel = contentView.findViewById(R.id.pop_photo_cancel);
        pop_photo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel only dismisses; the listener is not told.
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Implemented by the host to act on the chosen photo source.
     */
    public interface PhotoSourceListener {
        void onCameraClick();

        void onAlbumClick();
    }
}
