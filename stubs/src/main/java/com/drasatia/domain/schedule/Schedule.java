package com.drasatia.domain.schedule;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Stand-in for the content engine's API: an event that takes place every day from the first to
 * the last date, from the start to the end time, in one time zone.
 */
public class Schedule {

    private final LocalDate mFirstDate, mLastDate;
    private final LocalTime mStartTime, mEndTime;
    private final DateTimeZone mTimeZone;

    public Schedule(LocalDate pFirstDate, LocalDate pLastDate, LocalTime pStartTime, LocalTime pEndTime, DateTimeZone pTimeZone) {
        mFirstDate = pFirstDate;
        mLastDate = pLastDate;
        mStartTime = pStartTime;
        mEndTime = pEndTime;
        mTimeZone = pTimeZone;
    }

    public LocalDate getFirstDate() { return mFirstDate; }
    public LocalDate getLastDate() { return mLastDate; }
    public LocalTime getStartTime() { return mStartTime; }
    public LocalTime getEndTime() { return mEndTime; }
    public DateTimeZone getTimeZone() { return mTimeZone; }
}
