/*
 * Presents a Lucene FuzzyQuery as a fuzzy expression; the term is adapted once at construction,
 * while boost and edit count are read from the query on each call.
 */
package com.drasatia.search;

import org.apache.lucene.search.FuzzyQuery;

class FuzzyQueryAdapter extends AbstractFuzzyExpression implements FuzzyExpression{
	private final FuzzyQuery adaptee;
	private Term term;
	
	public FuzzyQueryAdapter(FuzzyQuery pAdaptee) {
		this.adaptee = pAdaptee;
		term = TermAdapter.getTermAdapter(pAdaptee.getTerm());
	}
	
	public float getBoost() {
		return adaptee.getBoost();
	}

	public int getMaxEdits() {
		return adaptee.getMaxEdits();
	}

	public Term getTerm() {
		return term;
	}
	
}
