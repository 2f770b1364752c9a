/*
 * Expression matching an ordered list of terms within a slop distance.
 */
package com.drasatia.search;

import java.util.List;

public interface PhraseExpression extends Expression{
	List<Term> getTerms();
	int getSlop();
}
