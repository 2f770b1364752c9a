package com.drasatia.search.exception;

/**
 * The search failed on the server side or on the way to it.
 */
public class InternalServerException extends Exception {

    public InternalServerException(String pMessage) {
        super(pMessage);
    }

    public InternalServerException(Throwable pCause) {
        super(pCause);
    }
}
