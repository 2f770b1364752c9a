package neo.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the content engine's API: a range of days counted from now, such as "-31" for the
 * last 31 days up to now, or "7" for the next seven days.
 */
public class DateRange {

    private final Date mStartTime;
    private final Date mEndTime;

    public DateRange(String pDays) {
        long now = System.currentTimeMillis();
        long other = now + TimeUnit.DAYS.toMillis(Integer.parseInt(pDays.trim()));
        mStartTime = new Date(Math.min(now, other));
        mEndTime = new Date(Math.max(now, other));
    }

    public Date getStartTime() {
        return mStartTime;
    }

    public Date getEndTime() {
        return mEndTime;
    }
}
