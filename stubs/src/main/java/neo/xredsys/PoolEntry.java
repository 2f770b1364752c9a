package neo.xredsys;

import java.util.Date;

/**
 * Stand-in for the content engine's API: the dates that stand for "no activate date" (the start
 * of time) and "no expire date" (the end of year 9999).
 */
public final class PoolEntry {

    public static final Date INVALID_ACTIVATEDATE = new Date(0L);
    public static final Date INVALID_EXPIREDATE = new Date(253402300799000L);

    private PoolEntry() {
    }
}
