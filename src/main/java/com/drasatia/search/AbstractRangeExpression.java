/*
 * Gives range expressions equality, hashing and a string form over their lower and upper bound
 * terms, and flags a range as meta from its lower bound.
 */
package com.drasatia.search;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class AbstractRangeExpression extends AbstractExpression implements
		RangeExpression
{
	public boolean isMeta() {
		// Only the lower bound is checked, so a range whose upper term alone is a MetaTerm is not
		// meta.
		return getLowerTerm() instanceof MetaTerm;
	}

	public final boolean equals(Object pObject) {
		return pObject instanceof RangeExpression && equals((RangeExpression) pObject);
	}

	/**
	 * Ranges are equal when both bound terms, field and text, match, as in hashCode; boost is not
	 * compared.
	 */
	public final boolean equals(RangeExpression pObject) {
		return pObject != null
				&& new EqualsBuilder().append(getLowerTerm(),
						pObject.getLowerTerm()).append(
						getUpperTerm(), pObject.getUpperTerm()).isEquals();
	}

	public final int hashCode() {
		// Hashes the same two bounds that equals compares, keeping equal ranges on equal hashes.
		return new HashCodeBuilder(17, 31).append(getLowerTerm()).append(getUpperTerm())
				.toHashCode();
	}

	public final String toString() {
		return new ToStringBuilder(this).append("lowerTerm", getLowerTerm()).append("upperTerm",
				getUpperTerm()).toString();
	}

}
