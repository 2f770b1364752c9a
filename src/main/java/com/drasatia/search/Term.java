/*
 * Field name and text of one search term, read through adapters.
 */
package com.drasatia.search;

public interface Term
{
	String getText();

	String getField();
}
