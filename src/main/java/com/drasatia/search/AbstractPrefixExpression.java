/*
 * Marks prefix expressions, inheriting term and boost equality from term expressions.
 */
package com.drasatia.search;

public abstract class AbstractPrefixExpression extends AbstractTermExpression implements
		PrefixExpression
{
}
