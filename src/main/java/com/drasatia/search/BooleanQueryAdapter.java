/*
 * Presents a Lucene BooleanQuery as a boolean expression, taking the boost from the query.
 */
package com.drasatia.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;

class BooleanQueryAdapter extends AbstractBooleanExpression implements BooleanExpression
{
	private final BooleanQuery mAdaptee;
	
	
	
	public BooleanQueryAdapter(BooleanQuery pAdaptee) {
		super();
		this.mAdaptee = pAdaptee;
	}

	public List<Clause> getClauses() {
		// Builds a new list of new clause adapters on each call, so sub-expressions are adapted
		// again for each list.
		List<Clause> res = new ArrayList<>();
		for (BooleanClause clause : mAdaptee.getClauses()) {
			res.add(new BooleanClauseAdapter(clause));
		}
		
		return res;
	}
	
	public float getBoost() {
		return mAdaptee.getBoost();
	}
	
	
}
