/*
 * Binds one FeedBack to a list row through three text views: the content, a reply line and a
 * formatted time.
 */
package com.brisatix.rennevel.ui.service.complaint.record;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.service.complaint.domain.model.FeedBack;

import app.util.date.DateUtils;

/**
 * One feedback record: its text, the reply (or that it waits for one) and when it was sent.
 */
public class ComplaintRecordViewHolder extends BaseRenneVelViewHolder<FeedBack> {

    public final TextView tvContent;
    public final TextView tvReply;
    public final TextView tvTime;

    public ComplaintRecordViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        tvContent = itemView.findViewById(R.id.tv_feedback_record_content);
        tvReply = itemView.findViewById(R.id.tv_feedback_record_reply);
        tvTime = itemView.findViewById(R.id.tv_feedback_record_time);
    }

    @Override
    public void onSingleResponse(FeedBack feedBack) {
        tvContent.setText(feedBack.getFeed_content());
        // TextUtils.isEmpty treats null and "" alike, so both show the no-reply text. A reply such
        // as "Thanks" is put into the feedback_reply format string instead.
        tvReply.setText(TextUtils.isEmpty(feedBack.getReply()) ? getContext().getString(R.string.feedback_no_reply)
                : getContext().getString(R.string.feedback_reply, feedBack.getReply()));
        // ctime goes straight to DateUtils.formatShortDateTime with no conversion here.
        tvTime.setText(DateUtils.formatShortDateTime(feedBack.getCtime()));
    }
}
