/*
 * Term subtype with no members beyond those of Term.
 */
package com.drasatia.search;

public interface FieldTerm extends Term {
}
