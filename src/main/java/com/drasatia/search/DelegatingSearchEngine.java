/*
 * Contract for running a parsed search with given parameters against an output stream, reporting
 * failure as server-side or client-request exceptions.
 */
package com.drasatia.search;

import com.drasatia.search.exception.ClientRequestException;
import com.drasatia.search.exception.InternalServerException;

import java.io.OutputStream;

public interface DelegatingSearchEngine
{
  void query(SearchParserResult pResult, OutputStream pOutputStream, SearchParameters searchParameters) throws InternalServerException, ClientRequestException;
}
