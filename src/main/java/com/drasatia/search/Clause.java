/*
 * A boolean expression's sub-expression with its required and prohibited flags.
 */
package com.drasatia.search;

public interface Clause
{
	Expression getExpression();

	boolean isProhibited();

	boolean isRequired();

}
