/*
 * Boolean expression whose clauses each carry a sub-expression and required or prohibited flags.
 */
package com.drasatia.search;

import java.util.List;

public interface BooleanExpression extends Expression
{
	List<Clause> getClauses();
}
