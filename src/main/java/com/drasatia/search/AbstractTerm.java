/*
 * Gives terms value equality, hashing and a string form over field and text, and makes all three
 * final.
 */
package com.drasatia.search;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class AbstractTerm implements Term  {

	public final boolean equals(Object pObject) {
		return equals((Term)pObject);
	}

	
	public final boolean equals(Term pObject) {
		if (pObject == null) {
			return false;
		}
		
		return new EqualsBuilder().
			append(getField(), pObject.getField()).
			append(getText(), pObject.getText()).
			isEquals();
	}
	
	public final int hashCode() {
		// Example: starting at 17 with multiplier 11, the hash is (17*11 + field hash)*11 + text
		// hash, with a null part counting as zero.
		return new HashCodeBuilder(17, 11).
			append(getField()).
			append(getText()).
			toHashCode();
	}

	public final String toString() {
		return new ToStringBuilder(this).
			append("field", getField()).
			append("text", getText()).
			toString();
			
	}


}
