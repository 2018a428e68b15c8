/*
 * Builds a rating dialog from a layout and routes each tap to one RatingListener. The constructor
 * sets the layout and then looks up the views once, keeping most in public fields with getters so
 * callers can restyle them or toggle the button groups. Star changes are passed to the listener
 * and never close the dialog. Each of the six buttons calls its listener method and then closes
 * the dialog unless that method returns true. With no listener set, any button simply closes it.
 * Every button tap is also reported to the analytics helper after the close decision.
 */
package app.rating;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.apprate.R;

import app.ui.popup.BasePopup;

// 评分弹窗
public class RatingPopup extends BasePopup {
    public TextView laterView;
    public ImageView logoView;
    public TextView descView;
    public ViewGroup noSubmitLayout;
    public XLHRatingBar ratingBar;
    public TextView submitView;
    public TextView titleView;
    public ViewGroup shareLayout;
    /**
     * hintView, praiseButtons and complainButtons are typed as plain Views, so callers can only
     * toggle or restyle them in general ways.
     */
    public View hintView;
    public View praiseButtons;
    public View complainButtons;
    /**
     * Read afresh on every event through getListener, so a listener set or replaced after
     * construction takes effect at once; null is allowed.
     */
    public RatingListener listener;

    public RatingPopup(Activity activity) {
        super(activity);
        // The layout is set before initViews, which looks up its views from contentView.
        setContentView(R.layout.pop_rating_bar);
        initViews();
    }

    private void initViews() {
        logoView = (ImageView) contentView.findViewById(R.id.image);
        titleView = (TextView) contentView.findViewById(R.id.text);
        descView = (TextView) contentView.findViewById(R.id.desc);
        ratingBar = (XLHRatingBar) contentView.findViewById(R.id.rating);
        noSubmitLayout = (ViewGroup) contentView.findViewById(R.id.no_submit);
        // Complaint, cancel, close and share stay local because only their click handlers need
        // them.
        TextView complaintView = (TextView) contentView.findViewById(R.id.complaint);
        submitView = (TextView) contentView.findViewById(R.id.submit);
        TextView cancelView = (TextView) contentView.findViewById(R.id.cancel);
        laterView = (TextView) contentView.findViewById(R.id.later);
        ImageView closeView = (ImageView) contentView.findViewById(R.id.close);
        TextView shareView = (TextView) contentView.findViewById(R.id.share);
        shareLayout = (ViewGroup) contentView.findViewById(R.id.fl_share);
        hintView = contentView.findViewById(R.id.hint);
        praiseButtons = contentView.findViewById(R.id.ll_praise);
        complainButtons = contentView.findViewById(R.id.ll_complain);
        // The bar's b callback passes on each change with its click type; the dialog stays open
        // whatever the listener does.
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.b() {
            @Override
            public void a(float rating, int clickType) {
                if (getListener(RatingPopup.this) != null)
                    getListener(RatingPopup.this).onRatingChanged(rating, clickType);
            }
        });
        complaintView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Short-circuit order matters here. With no listener the dialog closes without any
                // call. Otherwise onComplaint runs, and a false result closes the dialog while
                // true leaves closing to the listener.
                if (getListener(RatingPopup.this) == null || !getListener(RatingPopup.this).onComplaint()) {
                    dismiss();
                }
                // Tracking runs after the close decision, so the tap is still reported when the
                // dialog has just been dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Same rule as complaint: the dialog stays open only if onSubmit returns true.
                if (getListener(RatingPopup.this) == null || !getListener(RatingPopup.this).onSubmit()) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (getListener(RatingPopup.this) == null || !getListener(RatingPopup.this).onCancel()) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (getListener(RatingPopup.this) == null || !getListener(RatingPopup.this).onLater()) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (getListener(RatingPopup.this) == null || !getListener(RatingPopup.this).onClose()) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (getListener(RatingPopup.this) == null || !getListener(RatingPopup.this).onShare()) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Static accessor the anonymous handlers use to read the current listener of the given popup.
     */
    public static RatingListener getListener(RatingPopup popup) {
        return popup.listener;
    }

    public TextView getDescView() {
        return descView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getLaterView() {
        return laterView;
    }

    public ViewGroup getNoSubmitLayout() {
        return noSubmitLayout;
    }

    public XLHRatingBar getRatingBar() {
        return ratingBar;
    }

    public TextView getSubmitView() {
        return submitView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ViewGroup getShareLayout() {
        return shareLayout;
    }

    /** The hint under the stars, shown until a rating is given. */
    public View getHintView() {
        return hintView;
    }

    /** Cancel and later, shown until a rating is given. */
    public ViewGroup getDefaultButtons() {
        // Returns the same view as getNoSubmitLayout.
        return noSubmitLayout;
    }

    /** Submit to the market and share, for five stars. */
    public View getPraiseButtons() {
        return praiseButtons;
    }

    /** Complaint, for fewer than five stars. */
    public View getComplainButtons() {
        return complainButtons;
    }

    /**
     * Returns this so creation and listener setup can be chained, e.g. new
     * RatingPopup(activity).setListener(l).
     */
    public RatingPopup setListener(RatingListener listener) {
        this.listener = listener;
        return this;
    }
}
