package com.drasatia.domain.schedule;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Stand-in for the content engine's API: one day on which a scheduled event takes place.
 */
public class Occurrence {

    private final LocalDate mDate;
    private final LocalTime mStartTime, mEndTime;
    private final DateTimeZone mTimeZone;

    public Occurrence(LocalDate pDate, LocalTime pStartTime, LocalTime pEndTime, DateTimeZone pTimeZone) {
        mDate = pDate;
        mStartTime = pStartTime;
        mEndTime = pEndTime;
        mTimeZone = pTimeZone;
    }

    public LocalDate getDate() { return mDate; }
    public LocalTime getStartTime() { return mStartTime; }
    public LocalTime getEndTime() { return mEndTime; }
    public DateTimeZone getTimeZone() { return mTimeZone; }
}
