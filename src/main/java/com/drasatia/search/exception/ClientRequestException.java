package com.drasatia.search.exception;

/**
 * The search request was refused as bad, e.g. Solr answered with a 4xx status.
 */
public class ClientRequestException extends Exception {

    public ClientRequestException(String pMessage) {
        super(pMessage);
    }
}
