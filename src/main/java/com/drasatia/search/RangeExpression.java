package com.drasatia.search;

public interface RangeExpression extends Expression
{
	/**
	 * Both bounds share the query's field; only their texts decide equality.
	 */
	public Term getLowerTerm();
	public Term getUpperTerm();
	
}
