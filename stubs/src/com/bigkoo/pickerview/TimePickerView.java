// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.TimePickerView), which is not served:
// shows the caller's custom layout (setLayoutRes) in a dialog and holds the selected date, which
// returnData() reports to the OnTimeSelectListener. The wheel views of the real picker are not drawn.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final Calendar date = Calendar.getInstance();
    private Dialog dialog;
    private View contentView;

    TimePickerView(Builder builder) {
        this.builder = builder;
        if (builder.date != null) {
            date.setTimeInMillis(builder.date.getTimeInMillis());
        }
    }

    public void setDate(Calendar calendar) {
        if (calendar != null) {
            date.setTimeInMillis(clamp(calendar).getTimeInMillis());
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(builder.context);
            dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
            // With layoutRes left at 0, this stub shows an empty dialog. The real picker inflates
            // its own default layout with the date and time wheels.
            if (builder.layoutRes != 0) {
                contentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
                if (builder.customListener != null) {
                    builder.customListener.customLayout(contentView);
                }
                dialog.setContentView(contentView);
            }
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Reports the selected date to the listener, as the real picker's submit button does. */
    public void returnData() {
        if (builder.timeSelectListener != null) {
            // The date reported is the one held from the builder or setDate, since there are no
            // wheels to read. The view passed is the inflated layout, or null without one; the
            // real picker passes the view that was clicked.
            builder.timeSelectListener.onTimeSelect(date.getTime(), contentView);
        }
    }

    private Calendar clamp(Calendar c) {
        if (builder.startDate != null && c.before(builder.startDate)) {
            return builder.startDate;
        }
        if (builder.endDate != null && c.after(builder.endDate)) {
            return builder.endDate;
        }
        return c;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        /**
         * This stub stores type, labels, the text and divider colours, content size, cyclic,
         * centre label and line spacing but never reads them. The real picker applies them to its
         * wheels.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private String[] labels;
        private int textColorCenter;
        private int textColorOut;
        private int dividerColor;
        private int contentSize = 18;
        private float lineSpacingMultiplier = 1.6f;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            this.textColorOut = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setContentSize(int size) {
            this.contentSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            this.lineSpacingMultiplier = multiplier;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
