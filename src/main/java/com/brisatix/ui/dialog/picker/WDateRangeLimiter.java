/*
 * Bounds a date picker by combining a year span with optional exact start and end dates, where a
 * set date can tighten the matching year bound. Each date getter returns a clone of its stored
 * date, so callers cannot change the stored Calendar. When that date is null, the getter falls
 * back to January 1 of minYear or December 31 of maxYear. isOutOfRange and setToNearestDate both
 * build on those two getters. The Parcel form writes Long.MIN_VALUE in place of a missing date.
 */
package com.brisatix.ui.dialog.picker;

import android.os.Parcel;

import com.wdullaer.materialdatetimepicker.date.DateRangeLimiter;

import java.util.Calendar;

/**
 * Limits a date picker to the years minYear..maxYear and, when given, to the dates
 * startDate..endDate.
 */
public class WDateRangeLimiter implements DateRangeLimiter {

    public int minYear;
    public int maxYear;
    public Calendar startDate;
    public Calendar endDate;

    public WDateRangeLimiter(int minYear, int maxYear, Calendar startDate, Calendar endDate) {
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, and Long.MIN_VALUE turns back
     * into a null date.
     */
    protected WDateRangeLimiter(Parcel in) {
        minYear = in.readInt();
        maxYear = in.readInt();
        long start = in.readLong();
        long end = in.readLong();
        startDate = start == Long.MIN_VALUE ? null : calendarAt(start);
        endDate = end == Long.MIN_VALUE ? null : calendarAt(end);
    }

    private static Calendar calendarAt(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    @Override
    public int getMinYear() {
        // The later year wins: minYear 2000 with a start date in 2010 gives 2010, and a start date
        // in 1990 gives 2000.
        return startDate != null ? Math.max(minYear, startDate.get(Calendar.YEAR)) : minYear;
    }

    @Override
    public int getMaxYear() {
        return endDate != null ? Math.min(maxYear, endDate.get(Calendar.YEAR)) : maxYear;
    }

    @Override
    public Calendar getStartDate() {
        if (startDate != null) return (Calendar) startDate.clone();
        Calendar c = Calendar.getInstance();
        // clear() drops the current time, so the fallback bound sits at midnight of that day.
        c.clear();
        c.set(minYear, Calendar.JANUARY, 1);
        return c;
    }

    @Override
    public Calendar getEndDate() {
        if (endDate != null) return (Calendar) endDate.clone();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(maxYear, Calendar.DECEMBER, 31);
        return c;
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        // Both bounds are cut to midnight, so a start date of 5 March at 15:00 still lets 5 March
        // itself through; month is zero-based here, as Calendar.set takes it.
        return c.before(dayStart(getStartDate())) || c.after(dayStart(getEndDate()));
    }

    private static Calendar dayStart(Calendar c) {
        Calendar d = Calendar.getInstance();
        d.clear();
        d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return d;
    }

    @Override
    public Calendar setToNearestDate(Calendar calendar) {
        Calendar start = getStartDate();
        Calendar end = getEndDate();
        // These checks compare full timestamps, and an out-of-range value is replaced by the bound
        // rather than changed in place.
        if (calendar.before(start)) return start;
        if (calendar.after(end)) return end;
        return calendar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minYear);
        dest.writeInt(maxYear);
        dest.writeLong(startDate == null ? Long.MIN_VALUE : startDate.getTimeInMillis());
        dest.writeLong(endDate == null ? Long.MIN_VALUE : endDate.getTimeInMillis());
    }

    public static final Creator<WDateRangeLimiter> CREATOR = new Creator<WDateRangeLimiter>() {
        @Override
        public WDateRangeLimiter createFromParcel(Parcel in) {
            return new WDateRangeLimiter(in);
        }

        @Override
        public WDateRangeLimiter[] newArray(int size) {
            return new WDateRangeLimiter[size];
        }
    };
}
