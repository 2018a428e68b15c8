/*
 * Schedules wake-up alarms through the system AlarmManager: a one-shot alarm uses the most exact
 * call the running API level offers, and a repeating alarm runs on the time-since-boot clock.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class AlarmUtils {
    public static void setExactAlarm(Context context, PendingIntent pendingIntent, long triggerTime) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // From API 23 the alarm also fires during Doze idle; API 19 to 22 get setExact, and older
        // levels get plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    public static void setRepeatingAlarm(Context context, PendingIntent pendingIntent, long triggerTime, long interval) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Here triggerTime is on the elapsed-realtime clock (milliseconds since boot), unlike
        // setExactAlarm, which takes wall-clock milliseconds.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, interval, pendingIntent);
    }
}
