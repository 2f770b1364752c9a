package com.drasatia.search;

import java.util.List;

/**
 * Immutable result of one parse: the query string, the sort directives in expression order, and
 * the highlight term, which is null when no title_ngram clause was parsed.
 */
public class SearchParserResult
{
	private final String mQuery;
	private final List<OrderByExpression> mOrderByExpressions;
    private final String mHighlightString;

	public SearchParserResult(String pQuery, List<OrderByExpression> pOrderByExpressions, String pHighlightString)
	{
		mQuery = pQuery;
		mOrderByExpressions = pOrderByExpressions;
		mHighlightString = pHighlightString;
	}

	public String getQuery()
	{
		return mQuery;
	}

	public List<OrderByExpression> getOrderByExpressions()
	{
		return mOrderByExpressions;
	}

    public String getHighlightString()
    {
        return mHighlightString;
    }
}
