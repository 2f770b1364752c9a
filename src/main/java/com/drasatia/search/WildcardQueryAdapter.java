package com.drasatia.search;

import org.apache.lucene.search.WildcardQuery;

/**
 * Adapts a Lucene WildcardQuery the same way: its term, pattern included, becomes a term adapter,
 * and the boost is delegated.
 */
class WildcardQueryAdapter extends AbstractWildcardExpression implements WildcardExpression
{
	private final WildcardQuery adaptee;

	private Term term;

	public WildcardQueryAdapter(WildcardQuery pAdaptee)
	{
		adaptee = pAdaptee;
		term = TermAdapter.getTermAdapter(adaptee.getTerm());
	}

	@Override
	public Term getTerm()
	{
		return term;
	}

	@Override
	public float getBoost()
	{
		return adaptee.getBoost();
	}
}
