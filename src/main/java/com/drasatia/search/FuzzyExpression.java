/*
 * Term expression that adds a maximum edit count for fuzzy matching.
 */
package com.drasatia.search;

public interface FuzzyExpression extends TermExpression {
	int getMaxEdits();

}
