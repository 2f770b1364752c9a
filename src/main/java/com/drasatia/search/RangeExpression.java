package com.drasatia.search;

public interface RangeExpression extends Expression
{
	/**
	 * Both bounds share the query's field; the bound terms, field and text, decide equality.
	 */
	public Term getLowerTerm();
	public Term getUpperTerm();
	
}
