/*
 * Static helpers that convert between epoch milliseconds, Date, Calendar and date strings, most of
 * them in the device's default time zone. Many methods share the SimpleDateFormat constants
 * declared below, so changing one pattern changes every method that formats or parses with it.
 * "Business day" methods treat a day as starting at a given hour rather than midnight:
 * getDayRangeStartingAtHour and getDateRangeStartingAtHour compute the window, and getBusinessDay,
 * getBusinessDate and isInDateRangeStartingAtHour build on them. The methods near the end only
 * forward to methods above under other names.
 */
package app.util.date;

import android.content.Context;
import android.provider.Settings;

import androidx.core.util.Pair;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.util2.StringUtils;
import app.util2.StringUtils;

/**
 * 常用日期工具类。
 */
public class DateUtils {

    /**
     * Fixed-length spans in milliseconds; the day-based ones assume every day is exactly 24 hours,
     * so they do not follow calendar months or years.
     */
    public static final long MILLIS_PER_MINUTE = 60L * 1000L;
    public static final long MILLIS_PER_HOUR = 60L * MILLIS_PER_MINUTE;
    public static final long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;
    public static final long MILLIS_PER_30_DAYS = 30L * MILLIS_PER_DAY;
    public static final long MILLIS_PER_360_DAYS = 360L * MILLIS_PER_DAY;

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Shared formatters that all use Locale.CHINA; SimpleDateFormat parses leniently by default,
     * so out-of-range fields roll over rather than fail.
     */
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    public static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd", Locale.CHINA);
    public static final SimpleDateFormat CHINESE_MONTH_DAY_FORMAT = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat SHORT_DATE_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH", Locale.CHINA);
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat MILLIS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
    public static final SimpleDateFormat CHINESE_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);

    public static String formatMonthDay(long millis) {
        return MONTH_DAY_FORMAT.format(new Date(millis));
    }

    public static String formatChineseMonthDay(long millis) {
        return CHINESE_MONTH_DAY_FORMAT.format(new Date(millis));
    }

    public static String formatShortDateTime(long millis) {
        return SHORT_DATE_TIME_FORMAT.format(new Date(millis));
    }

    /**
     * The format argument is applied to the current time plus one calendar day.
     */
    public static String formatTomorrow(SimpleDateFormat format) {
        Calendar calendar = getCalendar();
        // add rolls the month and year over as needed.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format.format(calendar.getTime());
    }

    /** The current time in the given SimpleDateFormat pattern, e.g. "yyyyMMddHHmm". */
    public static String formatCurrent(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getCurrentDateTime() {
        return DATE_TIME_FORMAT.format(new Date());
    }

    /**
     * 在 yyyy-MM-dd 日期上加减天数，解析失败返回 null。
     */
    public static String addDays(String date, int days) {
        try {
            // Any exception from parsing or formatting is caught below, so this method reports
            // every failure as null rather than throwing.
            Date parsed = DATE_FORMAT.parse(date);
            Calendar instance = Calendar.getInstance();
            instance.setTime(parsed);
            instance.add(Calendar.DAY_OF_MONTH, days);
            return DATE_FORMAT.format(instance.getTime());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A negative days goes back; getYesterday is this with -1. The time of day is ignored because
     * only the date is formatted.
     */
    public static String getDateAfterDays(int days) {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, days);
        return DATE_FORMAT.format(instance.getTime());
    }

    /**
     * Works in the default time zone, so the same millis can fall on different local days on
     * devices with different zones.
     */
    public static long getEndOfDay(long millis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(millis);
        // Together these four fields pin the last millisecond of the local day.
        instance.set(Calendar.HOUR_OF_DAY, 23);
        instance.set(Calendar.MINUTE, 59);
        instance.set(Calendar.SECOND, 59);
        instance.set(Calendar.MILLISECOND, 999);
        return instance.getTimeInMillis();
    }

    /**
     * Counterpart of getEndOfDay: the same local day truncated to 00:00:00.000.
     */
    public static long getStartOfDay(long millis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(millis);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Starts from now, not from a given instant; days of 0 gives the end of today.
     */
    public static long getEndOfDayDaysAgo(int days) {
        Calendar instance = Calendar.getInstance();
        // add carries into the year, so going back across January 1 lands in the previous year.
        instance.add(Calendar.DAY_OF_YEAR, -days);
        instance.set(Calendar.HOUR_OF_DAY, 23);
        instance.set(Calendar.MINUTE, 59);
        instance.set(Calendar.SECOND, 59);
        instance.set(Calendar.MILLISECOND, 999);
        return instance.getTimeInMillis();
    }

    public static long getEndOfDayDaysBefore(long millis, int days) {
        Calendar instance = Calendar.getInstance();
        // Unlike getEndOfDayDaysAgo, this steps back a fixed days × 86,400,000 ms before snapping
        // to 23:59:59.999; the 24L makes the product long, so a large days value does not overflow
        // int.
        instance.setTimeInMillis(millis - days * 24L * 60L * 60L * 1000L);
        instance.set(Calendar.HOUR_OF_DAY, 23);
        instance.set(Calendar.MINUTE, 59);
        instance.set(Calendar.SECOND, 59);
        instance.set(Calendar.MILLISECOND, 999);
        return instance.getTimeInMillis();
    }

    /**
     * Same as getEndOfDayDaysAgo but snapped to local midnight.
     */
    public static long getStartOfDayDaysAgo(int days) {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_YEAR, -days);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Steps back in fixed 24-hour blocks from millis, then truncates to 00:00:00.000 of the local
     * day reached.
     */
    public static long getStartOfDayDaysBefore(long millis, int days) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(millis - days * 24L * 60L * 60L * 1000L);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * 根据 yyyy-MM-dd HH:mm:ss 时间返回"本月"、"X月"或"X年X月"。
     */
    public static String getMonthLabel(String dateTime) throws ParseException {
        // The time is dropped by reformatting to yyyy-MM-dd, and parseCalendar then sets that date
        // on a Calendar that keeps the current time of day; only year and month are read
        // afterwards. A string not matching DATE_TIME_FORMAT throws ParseException.
        Date date = DATE_TIME_FORMAT.parse(dateTime);
        Calendar calendar = parseCalendar(DATE_FORMAT.format(date));
        Calendar now = getCalendar();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        if (now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) + 1 == month) {
            return "本月";
        }
        // Reached only when the month differs, because an identical year and month already
        // returned "本月"; any other year falls through to the year-and-month form.
        if (now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) + 1 != month) {
            return String.format(Locale.CHINA, "%d月", Integer.valueOf(month));
        }
        return String.format(Locale.CHINA, "%s年%d月", Integer.valueOf(year), Integer.valueOf(month));
    }

    /**
     * 返回 (end 可向后扩展一个单位, start 可向前扩展一个单位) 的时间戳对。
     */
    public static Pair<Long, Long> getExtendedRange(Date start, Date end, boolean extendStart, boolean extendEnd, int field) {
        // Reading end and start into fresh Calendars leaves the Date arguments untouched.
        Calendar.getInstance().setTime(start);
        Calendar.getInstance().setTime(end);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(end);
        if (extendEnd) {
            endCalendar.add(field, 1);
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(start);
        if (extendStart) {
            startCalendar.add(field, -1);
        }
        // The pair is ordered end first, start second. Example: with field Calendar.DAY_OF_MONTH
        // and both flags true, first is end plus one day and second is start minus one day.
        return Pair.create(endCalendar.getTimeInMillis(), startCalendar.getTimeInMillis());
    }

    /**
     * Returns 0 on a ParseException, so a caller cannot tell a bad string from the epoch itself.
     */
    public static long parseDateTime(String dateTime) {
        try {
            return DATE_TIME_FORMAT.parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Builds a new formatter for each call; 0 signals a parse failure, as in parseDateTime.
     */
    public static long parseWithPattern(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static long parseWithFormat(String text, DateFormat format) {
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Integer division truncates toward zero, and a millis in the future gives a negative result.
     */
    public static long getSecondsSince(long millis) {
        return (System.currentTimeMillis() - millis) / 1000L;
    }

    public static String getTimeFormatSetting(Context context) {
        // Reads the system 12/24-hour clock setting through the content resolver; the result may
        // be null when the setting has never been written.
        return Settings.System.getString(context.getContentResolver(), "time_12_24");
    }

    /**
     * 以指定小时为一天的起点，返回包含给定时间的那一天的起止时间戳。
     */
    public static Pair<Long, Long> getDayRangeStartingAtHour(long millis, int hour) {
        Date date = new Date(millis);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // Truncating to the whole hour before reading HOUR_OF_DAY keeps the window boundaries
        // exactly on the hour.
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        int currentHour = instance.get(Calendar.HOUR_OF_DAY);
        instance.set(Calendar.HOUR_OF_DAY, hour);
        long timeInMillis;
        // Example with hour 6: at 08:15 the start is 06:00 today; at 03:20 the current hour 3 is
        // below 6, so the start is today's 06:00 minus 86,400,000 ms, i.e. yesterday 06:00.
        if (currentHour >= hour) {
            timeInMillis = instance.getTimeInMillis();
        } else {
            timeInMillis = instance.getTimeInMillis() - MILLIS_PER_DAY;
        }
        // The end is one millisecond before the next start, so with hour 6 the window closes at
        // 05:59:59.999; successive windows never overlap.
        long end = MILLIS_PER_DAY + timeInMillis - 1L;
        return Pair.create(timeInMillis, end);
    }

    /** The business day containing millis, the day starting at the given hour (see getDayRangeStartingAtHour). */
    public static Pair<Long, Long> getHourWindow(long millis, int hour) {
        return getDayRangeStartingAtHour(millis, hour);
    }

    /** The date (yyyy-MM-dd) on which the current business day, starting at hour, began. */
    public static String formatHourWindowStart(int hour) {
        return getBusinessDate(hour);
    }

    public static Pair<Long, Long> getDateRangeStartingAtHour(String date, int hour) {
        // Offsets are added to local midnight of the given date. With hour 6 the start is midnight
        // + 21,600,000 ms and the end is midnight + 107,999,999 ms, i.e. 05:59:59.999 on the
        // following day. An unparseable date makes getDateOffsetMillis return 0 for both ends.
        return Pair.create(getDateOffsetMillis(date, hour * 60 * 60 * 1000),
                getDateOffsetMillis(date, (hour + 24) * 60 * 60 * 1000 - 1));
    }

    public static String formatHourMinute(long millis) {
        return HOUR_MINUTE_FORMAT.format(new Date(millis));
    }

    /**
     * Always a new Calendar at the current time in the default zone and locale, so callers may
     * modify it freely.
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static String getToday() {
        return DATE_FORMAT.format(new Date());
    }

    /** Today's date, as getToday(). */
    public static String todayDate() {
        return getToday();
    }

    /**
     * 当前小时早于给定小时时返回昨天的日期，否则返回今天。
     */
    public static String getBusinessDate(int hour) {
        // With hour 6, a call at 05:40 returns yesterday, and a call from 06:00 on returns today.
        if (hour > Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
            return getYesterday();
        }
        return DATE_FORMAT.format(new Date());
    }

    public static boolean isBetween(Date date, Date start, Date end, boolean includeStart, boolean includeEnd) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(start);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(end);
        if (includeStart && date.getTime() == start.getTime()) {
            return true;
        }
        if (includeEnd && date.getTime() == end.getTime()) {
            return true;
        }
        return instance.after(startCalendar) && instance.before(endCalendar);
    }

    /**
     * Midnight today in the default zone; isTodayString compares a parsed date against this value.
     */
    public static long getTodayStartMillis() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.clear(Calendar.MINUTE);
        instance.clear(Calendar.SECOND);
        instance.clear(Calendar.MILLISECOND);
        return instance.getTimeInMillis();
    }

    /**
     * 比较两个 yyyy-MM-dd 日期：second 晚于 first 返回 1，否则 -1；相同、为空或解析失败返回 0。
     */
    public static int compareDates(String first, String second) {
        try {
            // An empty first or two identical strings skip parsing and return 0; a ParseException
            // from either string also ends at the final return 0.
            if (!StringUtils.isEmpty(first) && !first.equals(second)) {
                Date date = DATE_FORMAT.parse(first);
                if (DATE_FORMAT.parse(second).getTime() > date.getTime()) {
                    return 1;
                }
                return -1;
            }
        } catch (ParseException e) {}
        return 0;
    }

    public static String getWeekday(long millis) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(millis));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so after subtracting 1, index 0 is
        // Sunday and 6 is Saturday.
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek == 0 ? "星期日"
                : dayOfWeek == 1 ? "星期一"
                : dayOfWeek == 2 ? "星期二"
                : dayOfWeek == 3 ? "星期三"
                : dayOfWeek == 4 ? "星期四" : dayOfWeek == 5 ? "星期五" : dayOfWeek == 6 ? "星期六" : "";
    }

    /**
     * 解析 "a/b" 形式的字符串，返回 (b, a)；格式不符返回 null。
     */
    public static Pair<Integer, Integer> parseSlashPair(String text) {
        // Example: "3/10" splits into ["3", "10"] and returns (10, 3). Strings with more than one
        // slash, or a trailing slash that split drops, fail the length check and give null;
        // non-numeric parts throw NumberFormatException from parseInt.
        if (!StringUtils.isEmpty(text) && text.contains("/")) {
            String[] parts = text.split("/");
            if (parts.length == 2) {
                return new Pair<>(Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
            }
        }
        return null;
    }

    public static long daysBetween(long first, long second) {
        // Whole 24-hour blocks from second to first, truncated toward zero: 36 hours gives 1, and
        // a first earlier than second gives a negative count.
        return (first - second) / MILLIS_PER_DAY;
    }

    public static String getYesterday() {
        return getDateAfterDays(-1);
    }

    public static long diffDays(String first, String second, String pattern) {
        // This formatter uses the default locale, unlike the Locale.CHINA constants.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long days;
        try {
            Date firstDate = format.parse(first);
            Date secondDate = format.parse(second);
            // Counts whole 24-hour spans, so first after second gives a positive result; any parse
            // failure or null string lands in the catch and gives -1.
            days = (firstDate.getTime() - secondDate.getTime()) / MILLIS_PER_DAY;
        } catch (Exception e) {
            e.printStackTrace();
            days = -1L;
        }
        return days;
    }

    /**
     * Checks millis against the inclusive window from getDateRangeStartingAtHour: the given date
     * at hour until one millisecond before the same hour on the next day.
     */
    public static boolean isInDateRangeStartingAtHour(String date, int hour, long millis) {
        Pair pair = getDateRangeStartingAtHour(date, hour);
        return millis >= (Long) pair.first && millis <= (Long) pair.second;
    }

    public static long daysSince(String date) {
        // Positive when date is in the past; for example, yesterday's date gives 1.
        return diffDays(getToday(), date, "yyyy-MM-dd");
    }

    public static boolean isCurrentMonth(long millis) {
        return isSamePeriodAsNow(millis, "yyyy-MM");
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /**
     * Granularity comes from the pattern: "yyyy-MM" matches the same month of the same year,
     * "yyyy-MM-dd" the same day. Both instants are rendered in the default zone before the strings
     * are compared.
     */
    public static boolean isSamePeriodAsNow(long millis, String pattern) {
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(date).equals(format.format(new Date()));
    }

    /**
     * 按指定格式格式化日期，date 为 null 时使用当前时间。
     */
    public static String formatDate(Date date, String pattern) {
        // A formatter using the default locale; applyPattern replaces its default pattern before
        // use.
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(pattern);
        return date == null ? format.format(new Date()) : format.format(date);
    }

    public static boolean isToday(long millis) {
        return isSamePeriodAsNow(millis, "yyyy-MM-dd");
    }

    public static String formatNow(String pattern) {
        return formatDate(null, pattern);
    }

    public static boolean isTodayString(String dateTime) {
        boolean result = false;
        if (dateTime == null) {
            return false;
        }
        try {
            // Only the text before the first space is parsed, so both "yyyy-MM-dd" and "yyyy-MM-dd
            // HH:mm:ss" work; anything unparseable is caught and leaves the result false.
            String datePart = dateTime.split(" ")[0];
            if (DATE_FORMAT.parse(datePart).getTime() == getTodayStartMillis()) {
                result = true;
            }
        } catch (Exception e) {}
        return result;
    }

    public static String toChineseDate(String dateTime) throws ParseException {
        Date date = DATE_TIME_FORMAT.parse(dateTime);
        // The same reformat-and-reparse path as getMonthLabel; the year and the unpadded month and
        // day are then printed.
        Calendar calendar = parseCalendar(DATE_FORMAT.format(date));
        return String.format(Locale.CHINA, "%s年%d月%d日", Integer.valueOf(calendar.get(Calendar.YEAR)),
                Integer.valueOf(calendar.get(Calendar.MONTH) + 1), Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * field is a Calendar constant such as Calendar.MONTH; the date moved by amount is printed as
     * yyyy-MM-dd.
     */
    public static String getDateAfter(int field, int amount) {
        Calendar instance = Calendar.getInstance();
        instance.add(field, amount);
        return DATE_FORMAT.format(instance.getTime());
    }

    public static String formatDateTime(Date date) {
        if (date == null) {
            return null;
        }
        return DATE_TIME_FORMAT.format(date);
    }

    public static String getDateDaysAgo(int days) {
        return formatDaysAgo(days, "yyyy-MM-dd");
    }

    public static Calendar parseCalendar(String date) {
        // Splits on '-' and sets year, zero-based month and day on a Calendar at the current time,
        // so hour, minute and second keep their current values. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] parts = date.split("\\-");
        Calendar instance = Calendar.getInstance();
        instance.set(Integer.valueOf(parts[0]).intValue(), Integer.valueOf(parts[1]).intValue() - 1,
                Integer.valueOf(parts[2]).intValue());
        return instance;
    }

    public static String formatDaysAgo(int days, String pattern) {
        Calendar instance = Calendar.getInstance();
        // DAY_OF_YEAR arithmetic through add carries across year boundaries; the pattern is
        // applied with the default locale.
        instance.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat(pattern).format(instance.getTime());
    }

    public static Calendar parseCalendarWithPattern(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long time;
        try {
            // On a ParseException the time becomes 0, so the returned Calendar then holds the
            // epoch instead of signalling failure.
            time = format.parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0L;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        return instance;
    }

    public static String getBusinessDay(int hour) {
        // Unlike getBusinessDate, which compares only the hour, this formats the start of the
        // current hour-based window; for hour 6 at 03:20, that start is yesterday 06:00, so
        // yesterday's date is returned.
        return formatDateMillis((Long) getDayRangeStartingAtHour(System.currentTimeMillis(), hour).first);
    }

    public static String formatChineseDate(long millis) {
        Date date = new Date(millis);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return String.format(Locale.CHINA, "%s年%d月%d日", Integer.valueOf(calendar.get(Calendar.YEAR)),
                Integer.valueOf(calendar.get(Calendar.MONTH) + 1), Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 根据 yyyy-MM 月份返回"本月"、"X月"或"X年X月"，解析失败时原样返回。
     */
    public static String getMonthLabelFromMonth(String month) {
        Date now = new Date();
        // "本月" is returned only on an exact string match with the current yyyy-MM, so a variant
        // spelling that still parses falls through to the other labels.
        if (MONTH_FORMAT.format(now).equals(month)) {
            return "本月";
        }
        Date date;
        try {
            date = MONTH_FORMAT.parse(month);
        } catch (ParseException e) {
            return month;
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Same year gives just the month number; any other year gives the year and the month, with
        // no zero padding.
        if (YEAR_FORMAT.format(date).equals(YEAR_FORMAT.format(now))) {
            return String.format(Locale.CHINA, "%d月", Integer.valueOf(calendar.get(Calendar.MONTH) + 1));
        }
        month = String.format(Locale.CHINA, "%s年%d月", Integer.valueOf(calendar.get(Calendar.YEAR)),
                Integer.valueOf(calendar.get(Calendar.MONTH) + 1));
        return month;
    }

    public static String formatDateMillis(long millis) {
        return DATE_FORMAT.format(new Date(millis));
    }

    public static long getNextDayStart(String date) {
        long time;
        try {
            // The result is the start of the next day as local midnight plus a fixed 86,400,000
            // ms; a parse failure returns 0.
            time = DATE_FORMAT.parse(date).getTime();
        } catch (Exception e) {
            return 0L;
        }
        return time + MILLIS_PER_DAY;
    }

    public static long getDateOffsetMillis(String date, long offset) {
        long time;
        try {
            // The offset is added to local midnight of the date; on failure 0 is returned without
            // the offset applied.
            time = DATE_FORMAT.parse(date).getTime();
        } catch (Exception e) {
            return 0L;
        }
        return time + offset;
    }

    public static String formatDateTimeMillis(long millis) {
        return DATE_TIME_FORMAT.format(new Date(millis));
    }

    /**
     * 将 yyyy-MM-dd 日期格式化为 "X月X日(星期X)"。
     */
    public static String formatDateWithWeekday(String date) throws ParseException {
        // A null or empty date returns "" before parsing; a non-empty string that does not parse
        // as yyyy-MM-dd throws ParseException.
        boolean empty = StringUtils.isEmpty(date);
        String weekday = "";
        if (empty) {
            return "";
        }
        Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        Calendar instance = Calendar.getInstance();
        instance.setTime(parsed);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            weekday = "星期日";
        } else if (dayOfWeek == 1) {
            weekday = "星期一";
        } else if (dayOfWeek == 2) {
            weekday = "星期二";
        } else if (dayOfWeek == 3) {
            weekday = "星期三";
        } else if (dayOfWeek == 4) {
            weekday = "星期四";
        } else if (dayOfWeek == 5) {
            weekday = "星期五";
        } else if (dayOfWeek == 6) {
            weekday = "星期六";
        }
        // Month and day are printed as plain ints, so "03" becomes 3, with the weekday chosen by
        // the same 0 = Sunday mapping as getWeekday.
        return month + "月" + day + "日(" + weekday + ")";
    }

    public static String formatChineseMonthDayTime(long millis) {
        return new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static String toDateTimeString(long millis) {
        return DATE_TIME_FORMAT.format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return TIME_FORMAT.format(new Date(millis));
    }

    public static String formatWithMillis(long millis) {
        return MILLIS_FORMAT.format(new Date(millis));
    }

    public static String formatChineseDateTime(long millis) {
        return CHINESE_DATE_TIME_FORMAT.format(new Date(millis));
    }

    /**
     * 比较两个时:分，前者早于后者返回 -1，相同返回 0，晚于返回 1。
     */
    public static int compareTime(int hour1, int minute1, int hour2, int minute2) {
        // The first branch is taken when the first time is not earlier: a later hour, or the same
        // hour with a minute that is at least as large. Example: 9:30 against 9:45 has equal hours
        // but 30 < 45, so it returns -1.
        if (hour1 >= hour2 && (hour1 != hour2 || minute1 >= minute2)) {
            if (hour1 == hour2 && minute1 == minute2) {
                return 0;
            }
            return 1;
        }
        return -1;
    }


    // Names some callers use for the methods above.

    public static Pair<Long, Long> getDateWindow(String date, int hour) {
        // Same window as getDateRangeStartingAtHour: from hour on date until one millisecond
        // before hour on the next day.
        return getDateRangeStartingAtHour(date, hour);
    }

    /**
     * Yesterday's date when the current hour is before hour, otherwise today's date, as
     * getBusinessDate.
     */
    public static String getDateForHour(int hour) {
        return getBusinessDate(hour);
    }

    public static String addDaysToDate(String date, int days) {
        return addDays(date, days);
    }

    public static String dateAfterOffset(int field, int amount) {
        return getDateAfter(field, amount);
    }

    public static String formatDateOnly(long millis) {
        return formatDateMillis(millis);
    }

    public static String formatWithPattern(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * Overload of parseCalendar(String) taking a pattern; an unparseable text yields a Calendar at
     * the epoch instead of throwing.
     */
    public static Calendar parseCalendar(String text, String pattern) {
        return parseCalendarWithPattern(text, pattern);
    }

    public static String formatDateTimeAlt(long millis) {
        return formatDateTimeMillis(millis);
    }
}
