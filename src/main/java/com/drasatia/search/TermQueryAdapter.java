package com.drasatia.search;

import org.apache.lucene.search.TermQuery;

/**
 * Adapts a Lucene TermQuery as a term expression; the term adapter is built once, and the boost is
 * read from the query.
 */
class TermQueryAdapter extends AbstractTermExpression implements TermExpression
{
    private final TermQuery query;
	private final Term term;

    TermQueryAdapter(TermQuery pQuery)
    {
        query = pQuery;
		term = TermAdapter.getTermAdapter(query.getTerm());
    }

	@Override
	public Term getTerm()
	{
		return term;
	}

	@Override
    public float getBoost()
    {
        return query.getBoost();
    }
}
