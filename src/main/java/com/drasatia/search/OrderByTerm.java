/*
 * Meta term that marks a phrase as an order-by clause.
 */
package com.drasatia.search;

public interface OrderByTerm extends MetaTerm {
}
