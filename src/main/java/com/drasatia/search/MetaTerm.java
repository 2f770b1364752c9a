/*
 * Marker term type; term and range expressions holding one report isMeta as true.
 */
package com.drasatia.search;

public interface MetaTerm extends Term {
}
