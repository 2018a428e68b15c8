/*
 * Static helpers that open the library's date and time pickers with version 2 styling and the app
 * accent colour, passing the chosen value to the given listener. Both show through the support
 * fragment manager of the context cast to an activity.
 */
package app.ui.dialog.picker;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.brisatix.ui.R;
import com.brisatix.ui.dialog.picker.WDateRangeLimiter;

import java.util.Calendar;

/**
 * 封装了时间日期选择控件 隐藏了内部的实现
 *
 */
public class PickerDialogs
{
    public static void showDatePicker(Context context, Calendar titleCalendar, WDateRangeLimiter dateLimiter, DatePickerDialog.OnDateSetListener callBack)
    {
        // A null titleCalendar opens the picker on today's date; otherwise it opens on that
        // calendar's day.
        Calendar now = titleCalendar != null ? titleCalendar : Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, e.g. March is 2, and is passed on unchanged.
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(callBack, year, month, day);
        // Without a limiter, the picker keeps its own default range.
        if (dateLimiter != null)
        {
            datePickerDialog.setDateRangeLimiter(dateLimiter);
        }
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        datePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.cd9));
        try{
            // context must be an AppCompatActivity. Otherwise the cast throws, the exception is
            // caught and logged, and nothing is shown.
            datePickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            // The failure is logged under the class tag and not rethrown, so the caller continues.
            Log.e("PickerDialogs", "Unable to show date picker", e);
        }

    }

    public static void showTimePicker(Context context, TimePickerDialog.OnTimeSetListener callBack) {
        // use24HourMode 设置为true 表示24小时制 false 表示12小时制
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(callBack, true);
        timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_2);
        timePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.cd9));
        try {
            // As above, a failing cast or show is caught and logged.
            timePickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "TimePickerDialog");
        } catch (Exception e){
            Log.e("PickerDialogs", "Unable to show time picker", e);
        }

    }
}
