package com.drasatia.search;

public interface TermExpression extends Expression
{
    /**
     * Returns the term that this expression wraps.
     *
     * @return a term instance for this expression.
     */
    Term getTerm();
}
