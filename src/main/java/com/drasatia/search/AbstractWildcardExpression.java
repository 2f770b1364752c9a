/*
 * Marks wildcard expressions, inheriting term and boost equality from term expressions.
 */
package com.drasatia.search;

public abstract class AbstractWildcardExpression  
  extends AbstractTermExpression 
  implements WildcardExpression
{
}
