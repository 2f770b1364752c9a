/*
 * Gives boolean expressions value equality, hashing and a readable form built from their clause
 * list and boost, so two adapters over equal queries compare equal.
 */
package com.drasatia.search;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class AbstractBooleanExpression extends AbstractExpression implements BooleanExpression{
	public boolean equals(Object pObject) {
		// Non-boolean objects, including null, fail the instanceof test and are unequal.
		return pObject instanceof BooleanExpression && equals((BooleanExpression)pObject);
	}
	public boolean equals(BooleanExpression pObject) {
		if (pObject == null) {
			return false;
		}
		// The clause lists are compared with List.equals, element by element in order.
		return new EqualsBuilder().
			append(getClauses(), pObject.getClauses()).
			append(getBoost(), pObject.getBoost()).
			isEquals();
	}
	
	public int hashCode() {
		return new HashCodeBuilder(17, 17).
			append(getClauses()).
			append(getBoost()).
			toHashCode();
	}
	
	public String toString() {
		return new ToStringBuilder(this).
			append("clauses", getClauses()).
			append("boost", getBoost()).
			toString();
	}
	
	
	
}
