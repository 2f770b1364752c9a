/*
 * Wraps one Lucene boolean clause, reading its flags straight from the clause and adapting its
 * query lazily through the inherited adapt method.
 */
package com.drasatia.search;

import org.apache.lucene.search.BooleanClause;

class BooleanClauseAdapter extends Adapter implements Clause
{
  private final BooleanClause booleanClause;
  private Expression mExpression;

  public BooleanClauseAdapter(BooleanClause pBooleanClause)
  {
    booleanClause = pBooleanClause;
  }

  public Expression getExpression()
  {
    // The adapted expression is built on first use and reused afterwards.
    if (mExpression == null)
    {
      mExpression = adapt(booleanClause.getQuery());
    }
    return mExpression;
  }

  public boolean isProhibited()
  {
    return booleanClause.isProhibited();
  }

  public boolean isRequired()
  {
    return booleanClause.isRequired();
  }

  /**
   * Clauses match on their expressions and their required and prohibited flags.
   */
  public boolean equals(Object pObj)
  {
    if (pObj == null)
    {
      return false;
    }

    Clause other = (Clause) pObj;
    return getExpression().equals(other.getExpression()) && isRequired() == other.isRequired()
        && isProhibited() == other.isProhibited();
  }

  public int hashCode()
  {
    // Only the expression is hashed, so clauses differing only in flags share a hash, which equals
    // allows.
    return getExpression().hashCode();
  }

  public String toString()
  {
    return getExpression().toString();
  }

}
