/*
 * Base for single-term expressions: equality and hashing use the term and boost, and isMeta
 * follows whether the term is a MetaTerm.
 */
package com.drasatia.search;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class AbstractTermExpression extends AbstractExpression implements
    TermExpression
{

  protected AbstractTermExpression()
  {
  }

  
  public boolean isMeta()
  {
    return getTerm() instanceof MetaTerm;
  }
  
  public final boolean equals(Object pObject)
  {
    // Any TermExpression qualifies, so a prefix expression and a wildcard expression with equal
    // term and boost compare equal.
    return pObject instanceof TermExpression && equals((TermExpression) pObject);
  }


  public final boolean equals(TermExpression pObject)
  {
    if (pObject == null)
    {
      return false;
    }    
    return new EqualsBuilder().append(getTerm(), pObject.getTerm()).append(getBoost(),
        pObject.getBoost()).isEquals();
  }

  
  /**
   * Unlike equals, this is not final; an override must still give equal hashes for equal term and
   * boost.
   */
  public int hashCode()
  {
    return new HashCodeBuilder(17, 7).append(getTerm()).append(getBoost()).toHashCode();
  }


  public final String toString()
  {
    return new ToStringBuilder(this).append("term", getTerm()).append("boost", getBoost())
        .toString();
  }
}
