/*
 * Expression naming a field to sort by and its direction.
 */
package com.drasatia.search;

public interface OrderByExpression extends Expression {
	boolean isDescending();
	String getField();

}
