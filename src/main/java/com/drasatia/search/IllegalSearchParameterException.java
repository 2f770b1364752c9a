/*
 * Unchecked exception for invalid search parameters, carrying only a message.
 */
package com.drasatia.search;

public class IllegalSearchParameterException extends IllegalArgumentException
{
	/**
	 * Simple extension of IllegalArgumentException
	 */
	public IllegalSearchParameterException(String pMessage) {
		super(pMessage);
	}


}
