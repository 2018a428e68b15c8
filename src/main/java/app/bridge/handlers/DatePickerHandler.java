/*
 * Opens a date and time wheel picker for the router path and answers the caller with the chosen
 * time in seconds, or with a fixed string when the optional title button is tapped. The param map
 * supplies the column pattern, the bounds and the initial time, all in epoch seconds, plus
 * optional label and color overrides for the left, right and title buttons. The picker is built in
 * one chain and shown at once. The one-slot pvTime array is shared by every button listener, which
 * dismiss the picker, may respond, and then clear the slot.
 */
package app.bridge.handlers;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.ui.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.router.RouteCallback;
import app.router.RouteComponentBase;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;

public class DatePickerHandler extends RouteComponentBase {

  public static final String DATEPICKER_URL = "wosaifunc://app/datepicker";

  @Override
  public List<String> getPaths() {
    return Arrays.asList( DATEPICKER_URL );
  }

  @Override
  public String getName() {
    return "datepicker";
  }

  @Override
  public String version() {
    return "5.1.2";
  }

  @Override
  public void navigate(Context context, String path, Map<String, Object> params, RouteCallback callback) {
    // Only the picker path is handled; any other path returns without calling the callback.
    switch (path) {
      case DATEPICKER_URL:
        showDatePicker(context, params, callback);
        break;
    }
  }

  private void showDatePicker(final Context context, final Map<String, Object> map, final RouteCallback callback) {
    // Absent or empty pattern leaves all six columns visible.
    String pattern = (String) map.get("pattern");
    // The initial selection starts at now, is moved to minDate if present, and is then moved to
    // date if present, so date wins over minDate.
    Calendar selectedDate = Calendar.getInstance();//系统当前时间
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    if (map.containsKey("minDate")) {//最小时间
      // minDate is read as an Integer of epoch seconds and scaled to milliseconds, e.g. 1000
      // becomes 1,000,000 ms.
      long minTimestamp = Long.parseLong(String.valueOf((Integer) map.get("minDate")));
      startDate.setTimeInMillis(minTimestamp * 1000);
      selectedDate.setTimeInMillis(minTimestamp * 1000);
    } else
      startDate.setTimeInMillis(0);
    if (map.containsKey("maxDate")) {//最大时间
      endDate.setTimeInMillis(Long.parseLong(String.valueOf((Integer) map.get("maxDate"))) * 1000);
    } else
      endDate.add(Calendar.YEAR, 50);

    if (map.containsKey("date")) {//制定时间
      selectedDate.setTimeInMillis(Long.parseLong(String.valueOf((Integer) map.get("date"))) * 1000);
    }
    //时间选择器
    boolean[] type = {true, true, true, true, true, true};
    // Tokens are matched case-sensitively, so "MM" selects the month column and "mm" the minute
    // column; "yyyy-MM-dd" shows year, month and day and hides the three time columns.
    if (!TextUtils.isEmpty(pattern)) {
      type[0] = pattern.contains("yyyy");
      type[1] = pattern.contains("MM");
      type[2] = pattern.contains("dd");
      type[3] = pattern.contains("HH");
      type[4] = pattern.contains("mm");
      type[5] = pattern.contains("ss");
    }
    // A one-element array lets the anonymous listeners reach the picker after the builder returns,
    // since a captured local must be effectively final.
    final TimePickerView[] pvTime = new TimePickerView[1];//为了在Listener可以引用
    // Tapping outside the picker dismisses it without any response, because setOutSideCancelable
    // is true.
    pvTime[0] = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {
        // Reached through returnData in the finish handler; dividing by 1000 truncates the
        // milliseconds, so the answer is whole epoch seconds.
        if (callback != null)
          callback.onResponse(date.getTime() / 1000);
      }
    })
      .setType(type)
      .setLayoutRes(com.brisatix.rennevel.R.layout.layout_pickview, new CustomListener() {
        @Override
        public void customLayout(View v) {
          // These three views come from the custom layout, and their ids are looked up through the
          // resource classes shown here.
          final TextView tvCancel = (TextView) v.findViewById(com.brisatix.app.R.id.tv_cancel);
          final TextView tvTitle = (TextView) v.findViewById(com.weltanix.lakala.R.id.tv_title);
          final TextView tvFinish = (TextView) v.findViewById(com.weltanix.lakala.R.id.tv_finish);
          // A button map sets the label from "title"; a "color" value goes through
          // Color.parseColor, which accepts forms such as "#RRGGBB" and throws
          // IllegalArgumentException on an unknown string.
          if (map.containsKey("leftBtn")) {
            Map<String, Object> leftBtn = (Map<String, Object>) map.get("leftBtn");
            tvCancel.setText((String) leftBtn.get("title"));
            if (leftBtn.containsKey("color")) {
              tvCancel.setTextColor(Color.parseColor(((String) leftBtn.get("color"))));
            }
          }
          if (map.containsKey("rightBtn")) {
            Map<String, Object> rightBtn = (Map<String, Object>) map.get("rightBtn");
            tvFinish.setText((String) rightBtn.get("title"));
            if (rightBtn.containsKey("color")) {
              tvFinish.setTextColor(Color.parseColor(((String) rightBtn.get("color"))));
            }
          }
          // A non-null titleBtn turns the title into a button that answers with its "value" string
          // instead of a time.
          if (map.containsKey("titleBtn")) {
            Map<String, Object> titleBtn = (Map<String, Object>) map.get("titleBtn");
            if (titleBtn != null) {
              String text = (String) titleBtn.get("text");
              String colorStr = (String) titleBtn.get("color");
              final String value = (String) titleBtn.get("value");
              tvTitle.setText(text);
              // A missing or empty color keeps the layout's own title color.
              if (!TextUtils.isEmpty(colorStr)) {
                tvTitle.setTextColor(Color.parseColor(colorStr));
              }
              tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                  // Dismisses first, then responds with the title value, then clears the shared
                  // slot.
                  pvTime[0].dismiss();
                  if (callback != null)
                    callback.onResponse(value);
                  pvTime[0] = null;
                  SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
              });
            }

          }
          // Cancel dismisses without calling the callback, so the caller gets no response.
          tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
              pvTime[0].dismiss();
              pvTime[0] = null;
              SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
          });
          tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
              // Dismisses, then returnData pushes the wheel selection into onTimeSelect above,
              // then the slot is cleared.
              pvTime[0].dismiss();
              pvTime[0].returnData();
              pvTime[0] = null;
              SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
          });
        }
      })
      .setTextColorCenter(ContextCompat.getColor(context, com.brisatix.R.color.c00))
      .setTextColorOut(ContextCompat.getColor(context, com.brisatix.rennevel.R.color.ca8))
      .setDividerColor(ContextCompat.getColor(context, R.color.ccc))
      .setContentSize(20)
      .setOutSideCancelable(true)
      .isCyclic(true)
      .setDate(selectedDate)
      .setRangDate(startDate, endDate)
      .setLabel("年", "月", "日", "时", "分", "秒")
      .isCenterLabel(false)
      .setLineSpacingMultiplier(1.4f)
      .build();
    pvTime[0].show();
  }
}
