/*
 * Presents a Lucene PrefixQuery as a prefix expression, adapting its prefix term once at
 * construction and reading boost from the query.
 */
package com.drasatia.search;

import org.apache.lucene.search.PrefixQuery;

class PrefixQueryAdapter extends AbstractPrefixExpression implements PrefixExpression{

	private final PrefixQuery adaptee;
	private Term term;
	
	public PrefixQueryAdapter(PrefixQuery pAdaptee) {
		this.adaptee = pAdaptee;
		term = TermAdapter.getTermAdapter(adaptee.getPrefix());
	}
	
	public Term getTerm() {
		return term;
	}

	public float getBoost() {
		return adaptee.getBoost();
	}

}
