package com.drasatia.search.index;

import com.drasatia.common.util.UTCFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A field value that an indexer plug-in adds: one or more values of one type. The type gives the
 * field's suffix: "_double" for numbers, "_date" for dates, "_b" for booleans, "_text" otherwise.
 */
public class Value {

    private final List<String> mValues = new ArrayList<String>();
    private final String mTypeAsSolrFieldSuffix;

    public Value(Object pFirst, Object... pMore) {
        mTypeAsSolrFieldSuffix = pFirst instanceof Number ? "_double" : pFirst instanceof Date ? "_date"
                : pFirst instanceof Boolean ? "_b" : "_text";
        mValues.add(asString(pFirst));
        for (Object value : pMore) {
            mValues.add(asString(value));
        }
    }

    /**
     * @return the values as indexed, dates in UTC.
     */
    public List<String> getValues() {
        return mValues;
    }

    public String getTypeAsSolrFieldSuffix() {
        return mTypeAsSolrFieldSuffix;
    }

    private static String asString(Object pValue) {
        return pValue instanceof Date ? UTCFormatUtil.fromUTC((Date) pValue) : String.valueOf(pValue);
    }
}
