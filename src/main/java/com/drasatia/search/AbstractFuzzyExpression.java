/*
 * Defines equality, hashing and string form for fuzzy expressions from term, maximum edit count
 * and boost; because this class extends AbstractExpression, fuzzy expressions report isMeta as
 * false whatever their term.
 */
package com.drasatia.search;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class AbstractFuzzyExpression extends AbstractExpression implements FuzzyExpression{
	public boolean equals(Object pObj) {
		return pObj instanceof FuzzyExpression && equals((FuzzyExpression)pObj);
	}
	public boolean equals(FuzzyExpression pObject) {
		if (pObject == null) {
			return false;
		}
		// Boost floats are compared by their bit patterns, so NaN equals NaN but 0.0 and -0.0
		// differ.
		return new EqualsBuilder().
			append(getTerm(), pObject.getTerm()).
			append(getMaxEdits(), pObject.getMaxEdits()).
			append(getBoost(), pObject.getBoost()).
			isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder(17, 19).
			append(getTerm()).
			append(getMaxEdits()).
			append(getBoost()).
			toHashCode();
	}
	public String toString() {
		return new ToStringBuilder(this).
			append("term", getTerm()).
			append("similarity", getMaxEdits()).
			append("boost", getBoost()).
			toString();
	}
}
