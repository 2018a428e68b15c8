/*
 * Exposes date and time pickers to web pages through the JS bridge. Each annotated static method
 * reads its options from the page's JSONObject, opens a native picker on the host activity, and
 * reports the user's choice back through the BridgeResponder once a selection is made. wDatePicker
 * delegates to datePicker, which returns a year-month-day string, and wTimePicker returns an
 * hour:minute:second string. sDatePicker hides the keyboard and hands off to showTimePicker, which
 * takes and returns Unix seconds instead of strings. showTimePicker keeps its dialog in the shared
 * static pvTime so the custom layout's buttons can close it, and each later call replaces that
 * reference.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.webview.response.H5DateTimeResponse;
import com.brisatix.rennevel.widget.webview.response.H5StringResponse;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.rennevel.widget.x5.response.H5LongResponse;
import com.brisatix.ui.dialog.picker.WDateRangeLimiter;
import com.brisatix.webview.module.H5BaseModule;

import java.util.Calendar;
import java.util.Date;

import com.bigkoo.pickerview.TimePickerView;
import app.device.ui.InputMethodUtils;
import app.util.date.DateUtils;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;
import app.bridge.annotation.JsBridgeMethod;
import app.ui.dialog.picker.PickerDialogs;

import org.json.JSONObject;

/**
 * 日期选择
 */
public class DateTimeModule extends H5BaseModule {

    /**
     * Holds the dialog most recently built by showTimePicker. The button listeners in its custom
     * layout read this field at click time, so they act on whichever picker was built last.
     */
    public static TimePickerView pvTime;

    @JsBridgeMethod
    public static void wDatePicker(final WebViewHost container, JSONObject param, final BridgeResponder callback) {
        // Only forwards; all date handling is in datePicker.
        datePicker(container, param, callback);
    }


    public static void datePicker(WebViewHost container, JSONObject param, BridgeResponder callback) {
        Activity activity = container.getPageControl().getActivity();
        Calendar selectedDate;

        // An absent or empty "date" falls back to the current moment; a non-empty value is parsed
        // by DateUtils.parseCalendar.
        if (!TextUtils.isEmpty(param.optString("date"))) {
            selectedDate = DateUtils.parseCalendar(param.optString("date"));
        } else {
            selectedDate = Calendar.getInstance();
        }

        WDateRangeLimiter limiter = null;
        JSONObject min = param.optJSONObject("min");
        JSONObject max = param.optJSONObject("max");
        // The range limiter is built only when both bounds are objects; if either is missing,
        // limiter stays null and is passed as null. Each bound's year goes through
        // Integer.parseInt, so a missing or non-numeric year throws NumberFormatException.
        if (min != null && max != null) {
            String minYear = min.optString("year");
            String minDate = min.optString("date");
            String maxYear = max.optString("year");
            String maxDate = max.optString("date");
            limiter = new WDateRangeLimiter(Integer.parseInt(minYear), Integer.parseInt(maxYear), DateUtils.parseCalendar(minDate), DateUtils.parseCalendar(maxDate));
        }
        PickerDialogs.showDatePicker(activity, selectedDate, limiter, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1: month index 0 with day 5 gives "-01-05"
                // after the year. The year uses %s, so it is not zero-padded.
                String date = String.format("%s-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                callback.sendResult(H5JSBridgeCallback.applySuccess(new H5DateTimeResponse(date, null)));
            }
        });
    }

    @JsBridgeMethod
    public static void sDatePicker(WebViewHost container, JSONObject param, BridgeResponder callback) {
        Activity activity = container.getPageControl().getActivity();
        // Closes the soft keyboard before the picker opens.
        InputMethodUtils.hideSoftKeyboard(activity);
        showTimePicker(activity, param, callback);
    }

    @JsBridgeMethod
    public static void wTimePicker(WebViewHost container, JSONObject param, BridgeResponder callback) {

        Activity activity = container.getPageControl().getActivity();
        PickerDialogs.showTimePicker(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // Seconds are always written as 0, so hour 9 and minute 5 give "09:05:00".
                String date = String.format("%02d:%02d:%02d", hourOfDay, minute, 0);
                callback.sendResult(H5JSBridgeCallback.applySuccess(new H5DateTimeResponse(null, date)));
            }
        });
    }


    @Override
    public String moduleName() {
        return "dateTime";
    }

    /**
     * Builds a wheel picker whose columns, range and initial value come from param. Times go in
     * and out as Unix seconds: date, minDate and maxDate are multiplied by 1000, and the selected
     * time is divided by 1000. Each of the three calendars defaults to the current moment when its
     * key is absent.
     */
    public static void showTimePicker(Context context, JSONObject param, BridgeResponder callback) {
        String title=param.optString("pattern");
        String leftColor = param.optString("leftColor");
        String rightColor = param.optString("rightColor");
        Calendar selectedDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        if (param.has("date")) {
            long time=param.optLong("date");
            // Converts seconds to milliseconds, so 60 becomes 60000. A key that is present but not
            // numeric reads as 0.
            selectedDate.setTimeInMillis(time*1000);
        }
        if (param.has("minDate")) {
            long time=param.optLong("minDate");
            minDate.setTimeInMillis(time*1000);
        }
        if (param.has("maxDate")) {
            long time=param.optLong("maxDate");
            maxDate.setTimeInMillis(time*1000);
        }
        // One flag per column, in the same order as the labels: year, month, day, hour, minute,
        // second. All columns are shown when no pattern is given.
        boolean[] type = {true, true, true, true, true, true};
        if (!TextUtils.isEmpty(title)) {

            // Each column is enabled only if the pattern contains its token, and the match is
            // case-sensitive. "yyyy-MM-dd" shows year, month and day, while "HH:mm" shows only
            // hour and minute.
            type[0] = title.contains("yyyy");
            type[1] = title.contains("MM");
            type[2] = title.contains("dd");
            type[3] = title.contains("HH");
            type[4] = title.contains("mm");
            type[5] = title.contains("ss");
        }
         pvTime =  new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Sends the selected time truncated to whole seconds, so 60999 ms becomes 60.
                callback.sendResult(H5JSBridgeCallback.applySuccess(new H5LongResponse(date.getTime()/1000)));
            }
        }).setType(type)
                .setLayoutRes(R.layout.layout_pickview, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        final TextView title = (TextView) v.findViewById(R.id.tv_title);
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        // Color.parseColor throws IllegalArgumentException for an unrecognized
                        // color string. Empty values keep the layout's own colors.
                        if (!TextUtils.isEmpty(leftColor)) {
                            tvCancel.setTextColor(Color.parseColor(leftColor));
                        }
                        if (!TextUtils.isEmpty(rightColor)) {
                            tvFinish.setTextColor(Color.parseColor(rightColor));
                        }
                        // The title view becomes an extra action only when titleBtn is an object.
                        // Tapping it closes the picker and returns the value string instead of a
                        // time.
                        if (param.has("titleBtn")) {
                            JSONObject titleBtn = param.optJSONObject("titleBtn");
                            if (titleBtn != null) {
                                String text = titleBtn.optString("text");
                                String color = titleBtn.optString("color");
                                String value = titleBtn.optString("value");
                                title.setText(text);
                                if (!TextUtils.isEmpty(color)) {
                                    title.setTextColor(Color.parseColor(color));
                                }
                                title.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        pvTime.dismiss();
                                        callback.sendResult(H5JSBridgeCallback.applySuccess(new H5StringResponse(value)));
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                        }
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Closes the picker without sending anything to the callback, so
                                // the page gets no result on cancel.
                                pvTime.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // returnData passes the current wheel selection to the
                                // OnTimeSelectListener above, which sends the result.
                                pvTime.dismiss();
                                pvTime.returnData();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                })
                .setTextColorCenter(ContextCompat.getColor(context, R.color.c00))
                .setTextColorOut(ContextCompat.getColor(context, R.color.ca8))
                .setDividerColor(ContextCompat.getColor(context, R.color.ccc))
                .setContentSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setDate(selectedDate)
                .setRangDate(minDate, maxDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setLineSpacingMultiplier(1.4F)
                .build();
        pvTime.show();
    }

}
