/*
 * Base for expressions, supplying isMeta as false unless a subclass overrides it.
 */
package com.drasatia.search;

public abstract class AbstractExpression implements Expression {
	
	public boolean isMeta() {
		return false;
	}
}
