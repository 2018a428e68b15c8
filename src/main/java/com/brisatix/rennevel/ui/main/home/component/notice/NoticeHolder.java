/*
 * Binds one notice into a text row of the home notice strip and routes taps to the owning
 * NoticeAdapter. The text view is found once in the constructor. Each bind then sets the text and
 * a fresh click listener.
 */
package com.brisatix.rennevel.ui.main.home.component.notice;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.main.domain.model.HomeNotice;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * One notice of the home notice strip (layout item_home_notice): its title, or its note when it
 * has no title.
 */
public class NoticeHolder extends BaseRenneVelViewHolder<HomeNotice.Notice> {

    public TextView textView;

    public NoticeHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        // If the id is missing or not a TextView, the first TextView in the row is used; if there
        // is none, textView stays null and binding skips the text.
        View text = itemView.findViewById(R.id.inc_notice_text);
        textView = text instanceof TextView ? (TextView) text : firstTextView(itemView);
    }

    /**
     * Searches depth-first in child order, so a TextView inside an earlier child group wins over a
     * later sibling.
     */
    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onSingleResponse(HomeNotice.Notice notice) {
        if (textView != null && notice != null) {
            // TextUtils.isEmpty treats null and "" alike, so either kind of title falls back to
            // the note.
            textView.setText(TextUtils.isEmpty(notice.title) ? notice.note : notice.title);
        }
        // The listener is set on every bind and replaces the recycled row's old one. The tap
        // passes no notice to onNoticeClick, and the cast requires the adapter to be a
        // NoticeAdapter.
        itemView.setOnClickListener(v -> {
            ((NoticeAdapter) getAdapter()).onNoticeClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
