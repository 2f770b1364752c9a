/*
 * Makes hits equal when object id and object type match, and hashes the same pair, so one object
 * found twice counts as one hit; title and score appear only in the string form.
 */
package com.drasatia.search;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class AbstractHit implements Hit{
	public final boolean equals(Object pObject) {
		return equals((Hit)pObject);
	}
	
	public final boolean equals(Hit pObject) {
		if (pObject == null) {
			return false;
		}
		return new EqualsBuilder().
			append(getObjectId(), pObject.getObjectId()).
			append(getObjectType(), pObject.getObjectType()).
			isEquals();
	}
	
	public final int hashCode() {
		// Starting at 17, each field multiplies the total by 11 and adds its own hash; a null
		// object type adds zero.
		return new HashCodeBuilder(17, 11).
			append(getObjectId()).
			append(getObjectType()).
			toHashCode();
	}

	public final String toString() {
		return new ToStringBuilder(this).
			append("objectId", getObjectId()).
			append("objectType", getObjectType()).
			append("title", getTitle()).
			append("score", getScore()).
			toString();
	}

	
	
	

	
	
	
}
