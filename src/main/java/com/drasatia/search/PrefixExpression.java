/*
 * Term expression whose term is matched as a prefix.
 */
package com.drasatia.search;

public interface PrefixExpression extends TermExpression
{
}
