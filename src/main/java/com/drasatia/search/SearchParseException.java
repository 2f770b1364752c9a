/*
 * Checked wrapper for a Lucene query parse failure that keeps its message and cause.
 */
package com.drasatia.search;

import org.apache.lucene.queryparser.classic.ParseException;

public class SearchParseException extends Exception
{
    /**
     * Package-private, so only code in this package can raise it.
     */
    SearchParseException(ParseException pParseException)
    {
        super(pParseException.getMessage(), pParseException);
    }
}
