/*
 * Binds a finance notice's title into a view and opens the notice's click URL through the router
 * when the view is tapped. A null notice or an empty title hides the view instead.
 */
package app.finance.query;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.data.model.finance.FinanceNotice;
import com.brisatix.refactoring.R;

import app.core.navigation.router.Router;

public class NoticeBinder {
    public View view;
    /**
     * Public and mutable; the click handler reads it again at tap time, so reassigning it after
     * bind changes the link target but not the title already shown.
     */
    public FinanceNotice notice;

    public NoticeBinder(View view, FinanceNotice notice) {
        this.view = view;
        this.notice = notice;
    }

    public static FinanceNotice getNotice(NoticeBinder binder) {
        return binder.notice;
    }

    public void bind(final Context context) {
        // TextUtils.isEmpty treats a null title as empty, so both cases hide the view.
        if (notice == null || TextUtils.isEmpty(notice.getTitle())) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        TextView textView = (TextView) view.findViewById(R.id.inc_notice_text);
        textView.setText(notice.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Router.getInstance().navigate(context, NoticeBinder.getNotice(NoticeBinder.this).getClick_url(), null);
                // Here view is the tapped view passed to the listener, which shadows the field of
                // the same name.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
