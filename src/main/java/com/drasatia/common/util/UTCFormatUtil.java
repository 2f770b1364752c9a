package com.drasatia.common.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Converts dates to and from the UTC form Solr uses, e.g. "2026-12-17T09:30:00Z".
 */
public final class UTCFormatUtil {

    private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private UTCFormatUtil() {
    }

    public static String fromUTC(Date pDate) {
        return createFormat().format(pDate);
    }

    /**
     * Parses the whole text; any other form, or text left over, throws ParseException.
     */
    public static Date toUTC(String pDate) throws ParseException {
        ParsePosition position = new ParsePosition(0);
        Date date = createFormat().parse(pDate, position);
        if (date == null || position.getIndex() != pDate.length()) {
            throw new ParseException("Not a UTC date (" + UTC_PATTERN + "): " + pDate, position.getErrorIndex() < 0 ? position.getIndex() : position.getErrorIndex());
        }
        return date;
    }

    private static SimpleDateFormat createFormat() {
        SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }
}
