/*
 * Presents a Lucene TermRangeQuery as a range expression, rebuilding each bound as a term of the
 * query's field on every call.
 */
package com.drasatia.search;

import org.apache.lucene.search.TermRangeQuery;

public class RangeQueryAdapter extends AbstractRangeExpression implements RangeExpression
{
	private final TermRangeQuery adaptee;

	RangeQueryAdapter(TermRangeQuery pAdaptee)
	{
		this.adaptee = pAdaptee;
	}

	@Override
	public float getBoost()
	{
		return adaptee.getBoost();
	}

	@Override
	public Term getLowerTerm()
	{
		// Each call creates a new term, so the bound objects differ between calls and equality
		// rests on field and text.
		return TermAdapter.getTermAdapter(new org.apache.lucene.index.Term(adaptee.getField(),
				adaptee.getLowerTerm().utf8ToString()));
	}

	@Override
	public Term getUpperTerm()
	{
		return TermAdapter.getTermAdapter(new org.apache.lucene.index.Term(adaptee.getField(),
				adaptee.getUpperTerm().utf8ToString()));
	}

}
