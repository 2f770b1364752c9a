/*
 * Presents a Lucene PhraseQuery as a phrase expression, passing boost and slop straight through
 * from the query.
 */
package com.drasatia.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.search.PhraseQuery;

class PhraseQueryAdapter 
  extends AbstractPhraseExpression
  implements PhraseExpression
{
	private final PhraseQuery mAdaptee;

	PhraseQueryAdapter(PhraseQuery pAdaptee) {
		this.mAdaptee = pAdaptee;
	}

	public List<Term> getTerms() {
		// Each call adapts the query's terms into a new list, so callers can modify it without
		// changing the query.
		List<Term> res = new ArrayList<>();
		for (org.apache.lucene.index.Term term : mAdaptee.getTerms()) {
			res.add(TermAdapter.getTermAdapter(term));
		}
			
			
		return res;
	}

	public float getBoost() {
		return mAdaptee.getBoost();
	}

	public int getSlop() {
		return mAdaptee.getSlop();
	}

}
