/*
 * Shows a wheel picker for one end of a time range and reports the picked time as a string in the
 * shared pattern. The constructor stores the previous start and end strings and which end is being
 * edited. showPicker then builds the bounds, the picker and its custom header, and shows the
 * picker. Pressing the confirm button makes the picker run its select listener. That listener
 * checks the choice against the current time and the other end of the range, and only on success
 * dismisses the picker and calls the callback.
 */
package app.accountbook.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.ui.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.display.ToastManager;
import app.util.date.DateUtils;

/**
 * 选择时间范围组件
 */

public class DateRangePicker {

    /**
     * The same pattern parses the stored start and end strings and formats the picked date, so all
     * three must share it.
     */
    public static String dateFormat = "yyyy-MM-dd HH:mm:ss";

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }


    public com.bigkoo.pickerview.TimePickerView pickerView;
    public Calendar minCalendar, maxCalendar;
    public String startTime, endTime;
    /**
     * Decides which stored time seeds the wheels, which header title shows, and which of the two
     * range checks applies.
     */
    public boolean selectingStart;
    public OnTimeSelectedListener callback;


    /**
     * @param startTime      上次选中的起始时间（可以为空）
     * @param endTime        上次选中的结束时间（可以为空）
     * @param selectingStart 是否是在选择开始时间
     */
    public DateRangePicker(String startTime, String endTime, boolean selectingStart, OnTimeSelectedListener onSelectCallback) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.selectingStart = selectingStart;
        this.callback = onSelectCallback;
    }

    public void showPicker(Context context) {
        // 2016-06-01 之前的时间不能选
        minCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so 5 is the sixth month. This set call leaves seconds
        // and milliseconds at their values from the current time.
        minCalendar.set(2016, 5, 1, 0, 0);

        // 结束时间早于当前时间时，以当前时间作为可选上限
        maxCalendar = DateUtils.parseCalendar(endTime, dateFormat);
        if (Calendar.getInstance().getTimeInMillis() > maxCalendar.getTimeInMillis()) {
            maxCalendar = Calendar.getInstance();
        }

        pickerView = new com.bigkoo.pickerview.TimePickerView.Builder(context, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // 所选的时间不能比当前时间大
                if (date.compareTo(new Date()) >= 1) {
                    ToastManager.getInstance().showShortText("所选时间不能晚于当前时间");
                    return;
                }

                // 选择开始时间且结束时间不为空时，所选时间不能晚于结束时间
                if (!selectingStart || TextUtils.isEmpty(endTime) || compareDateStrings(DateUtils.formatWithPattern(date, dateFormat), endTime) < 1) {

                    // 选择结束时间且开始时间不为空时，所选时间不能早于开始时间
                    if (selectingStart || TextUtils.isEmpty(startTime) || compareDateStrings(startTime, DateUtils.formatWithPattern(date, dateFormat)) < 1) {
                        // This is the only place the picker closes after a selection, so after any
                        // rejected choice it stays open and the user can pick again.
                        pickerView.dismiss();
                        if (callback != null) {
                            callback.onTimeSelected(DateUtils.formatWithPattern(date, dateFormat));
                        }
                    } else {
                        ToastManager.getInstance().showShortText("结束时间不能早于开始时间");
                    }

                } else {
                    ToastManager.getInstance().showShortText("开始时间不能晚于结束时间");
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setLayoutRes(com.brisatix.rennevel.R.layout.layout_pickview, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                // The header views come from the custom layout, and the confirm text and the title
                // are set here before the picker is shown.
                TextView cancel = v.findViewById(com.brisatix.app.R.id.tv_cancel);
                TextView title = v.findViewById(com.weltanix.lakala.R.id.tv_title);
                TextView finish = v.findViewById(com.weltanix.lakala.R.id.tv_finish);
                finish.setText("确认");
                if (selectingStart) {
                    title.setText("选择开始时间");
                } else {
                    title.setText("选择结束时间");
                }

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Cancel only dismisses, so the callback is not called.
                        pickerView.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // returnData makes the picker run the select listener above with the
                        // current wheel values. Nothing is dismissed here, because the listener
                        // decides that.
                        pickerView.returnData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }).setTextColorCenter(ContextCompat.getColor(context, com.brisatix.R.color.c00)).setTextColorOut(ContextCompat.getColor(context, com.brisatix.rennevel.R.color.ca8)).setDividerColor(ContextCompat.getColor(context, R.color.ccc)).setContentSize(20).setOutSideCancelable(true).isCyclic(false).setDate(selectingStart ? DateUtils.parseCalendar(startTime, dateFormat) : DateUtils.parseCalendar(endTime, dateFormat)).setRangDate(minCalendar, maxCalendar).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).setLineSpacingMultiplier(1.4f)
                .build();
        // pickerView must be assigned before show, since the header buttons and the select
        // listener reach the picker through this field.
        pickerView.show();
    }

    // 解析失败时返回 -2
    private int compareDateStrings(String date1, String date2) {
        // A new formatter is built from the shared pattern on each call. Both strings must match
        // that pattern, or the -2 result is returned.
        DateFormat df = new SimpleDateFormat(dateFormat);
        Date d1;
        Date d2;
        try {
            d1 = df.parse(date1);
            d2 = df.parse(date2);
        } catch (ParseException e) {
            return -2;
        }
        return d1.compareTo(d2);
    }
}
