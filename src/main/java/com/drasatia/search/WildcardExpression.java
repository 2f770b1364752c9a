/*
 * Marker for term expressions that come from wildcard queries.
 */
package com.drasatia.search;

public interface WildcardExpression extends TermExpression
{
}
