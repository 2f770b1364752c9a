/*
 * Common contract for all query expressions: a meta flag and a boost.
 */
package com.drasatia.search;

public interface Expression {
	boolean isMeta();
	float getBoost();
}
