/*
 * Gives phrase expressions equality, hashing and a string form over their term list, boost and
 * slop; all four methods are final, so subclasses cannot change them.
 */
package com.drasatia.search;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class AbstractPhraseExpression  extends AbstractExpression implements PhraseExpression{
	public final boolean equals(Object pObject) {
		return pObject instanceof PhraseExpression && equals((PhraseExpression)pObject);
	}
	public final boolean equals(PhraseExpression pObject) {
		if (pObject == null) {
			return false;
		}
		// Terms are compared as ordered lists, so the same terms in a different order make the
		// phrases unequal.
		return new EqualsBuilder().
			append(getTerms(), pObject.getTerms()).
			append(getBoost(), pObject.getBoost()).
			append(getSlop(), pObject.getSlop()).
			isEquals();
	}
	
	public final int hashCode() {
		return new HashCodeBuilder(17, 13).
			append(getTerms()).
			append(getBoost()).
			append(getSlop()).
			toHashCode();
	}

	public final String toString() {
		return new ToStringBuilder(this).
			append("terms", getTerms()).
			append("boost", getBoost()).
			append("slop", getSlop()).
			toString();
	}

	
	
	
}
