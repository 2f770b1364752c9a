/*
 * Sends a parsed search to a Solr select endpoint over HTTP and streams the raw response body to
 * the caller. query takes the parser's query string and sort directives together with per-request
 * SearchParameters and turns them into form parameters for a POST. Empty inputs fall back to the
 * configured defaults: a date-field sort, a date-range query, the default page size and the
 * default start. startService checks that the HTTP client, the Solr URI and the date field are
 * configured; the setters must be called before it runs. Status codes of 300 and above become
 * exceptions, and the connection is released after every request.
 */
package com.drasatia.search;

import com.drasatia.common.util.UTCFormatUtil;
import com.drasatia.search.exception.ClientRequestException;
import com.drasatia.search.exception.InternalServerException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import neo.nursery.AbstractNurseryService;
import neo.util.DateRange;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.util.BytesRef;

public class SolrDelegatingSearchEngine extends AbstractNurseryService implements DelegatingSearchEngine
{
    private static final String ASCENDING = "asc";

    private static final String DESCENDING = "desc";

    private static final String DATE_FIELD = "creationdate";

    private URI mSolrURI;

    private HttpClient mHttpClient;

    /**
     * Page index used when the request's page is -1; it is multiplied by the page size, so the
     * default 0 starts at the first hit.
     */
    private int mStart = 0;

    /**
     * Rows per page used when the request's hits-per-page is -1.
     */
    private int mHitsPerPage = 50;

    private String mDateField = DATE_FIELD;

    @Override
    protected void startService() throws Exception
    {
        // Rejects a missing client or URI and a blank date field at service start, not at query
        // time.
        validateNotNull(getHttpClient(), "httpClient");
        validateNotNull(getSolrURI(), "solrURI");
        validateIsTrue(StringUtils.isNotBlank(getDateField()), "dateField");
    }

    @Override
    protected void stopService() throws Exception
    {
    }

    public HttpClient getHttpClient()
    {
        return mHttpClient;
    }

    public void setHttpClient(HttpClient pHttpClient)
    {
        mHttpClient = pHttpClient;
    }

    public void setStart(int pStart)
    {
        mStart = pStart;
    }

    public void setHitsPerPage(int pHitsPerPage)
    {
        mHitsPerPage = pHitsPerPage;

    }

    public URI getSolrURI()
    {
        return mSolrURI;
    }

    public void setSolrURI(URI pSolrURI)
    {
        mSolrURI = pSolrURI.toString().endsWith("select") ? pSolrURI : URI.create(StringUtils.removeEnd(pSolrURI.toString(), "/") + "/select");
    }

    public String getDateField()
    {
        return mDateField;
    }

    public void setDateField(String pDateField)
    {
        mDateField = pDateField;
    }

    @Override
    public void query (SearchParserResult pParserResult, OutputStream pOutputStream, SearchParameters pParams) throws InternalServerException, ClientRequestException
    {
        List<OrderByExpression> orderByList = pParserResult.getOrderByExpressions();
        String query = pParserResult.getQuery();

        // With no sort directives, results are sorted by the configured date field in descending
        // order; getField reads mDateField when called, so later calls to setDateField are picked
        // up.
        if (orderByList.isEmpty())
        {
            orderByList = new ArrayList<OrderByExpression>();
            orderByList.add(new OrderByExpression()
            {
                @Override
                public boolean isDescending()
                {
                    return true;
                }

                @Override
                public String getField()
                {
                    return mDateField;
                }

                @Override
                public float getBoost()
                {
                    return 1.0f;
                }

                @Override
                public boolean isMeta()
                {
                    return false;
                }
            });
        }

        PostMethod method = new PostMethod(mSolrURI.toString());
        // Cookies are ignored, so no state is carried from one search request to the next.
        method.getParams().setCookiePolicy(CookiePolicy.IGNORE_COOKIES);

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // A blank query becomes an inclusive range on the date field between the start and end
        // times of DateRange("-31"), formatted as UTC strings.
        if (query == null || StringUtils.isBlank(query))
        {
            DateRange range = new DateRange("-31");
            query = new TermRangeQuery(mDateField, new BytesRef(UTCFormatUtil.fromUTC(range.getStartTime())), new BytesRef(UTCFormatUtil.fromUTC(range.getEndTime())), true, true).toString();

        }

        params.add(new NameValuePair("q", query));

        if (mLogger.isDebugEnabled())
        {
            mLogger.debug("Query is: " + query);
        }

        StringBuilder orderBy = new StringBuilder();
        // Builds "field dir" pairs joined by commas, such as "creationdate desc,title asc"; the
        // trailing comma is removed below.
        for (OrderByExpression expression : orderByList)
        {
            orderBy.append(expression.getField()).append(" ");
            orderBy.append(expression.isDescending() ? DESCENDING : ASCENDING);
            orderBy.append(",");
        }

        if (orderBy.length() > 0)
        {
            orderBy.deleteCharAt(orderBy.length() - 1);
            params.add(new NameValuePair("sort", orderBy.toString()));
        }

        // Example: page 3 with 20 hits per page gives start (3-1)*20 = 40 and rows 20; a page of
        // -1 uses mStart*20.
        int hitsPerPage = (pParams.getHitsPerPage() == -1) ? mHitsPerPage :  pParams.getHitsPerPage();
        int start = ((pParams.getPage()) == -1 ? mStart : pParams.getPage() - 1 ) * hitsPerPage;
        params.add(new NameValuePair("start", String.valueOf(start)));
        params.add(new NameValuePair("rows", String.valueOf(hitsPerPage)));
        // The query string from the parser carries explicit +/- markers, so this default operator
        // applies only to unmarked clauses.
        params.add(new NameValuePair("q.op", "OR"));
        params.add(new NameValuePair("base_uri", pParams.getBaseURI()));
        params.add(new NameValuePair("search_uri", pParams.getSearchURI()));
        boolean highlight = pParams.isHighlight();
        params.add(new NameValuePair("hl", String.valueOf(highlight)));
        // When highlighting is on and the parser found a title_ngram value, it is sent as a prefix
        // highlight query, so "foo" becomes "foo*".
        if (highlight)
        {
            String highlightString = pParserResult.getHighlightString();
            if (StringUtils.isNotBlank(highlightString))
            {
                params.add(new NameValuePair("hl.q", highlightString + "*"));
            }
        }
        params.add(new NameValuePair("top_link", String.valueOf(pParams.isTopLink())));


        // All tags go into one "tags" parameter as a string such as "&tag=a&tag=b", with each
        // value URL-encoded as UTF-8; no tags gives an empty string.
        StringBuilder tags = new StringBuilder();
        for (String tag : pParams.getTags())
        {
            try
            {
                tags.append("&tag=");
                tags.append(URLEncoder.encode(tag, "UTF-8"));
            } catch (UnsupportedEncodingException pCaught)
            {
                mLogger.error("Failed to encode the url '" + tag + "' for use in search result",pCaught);
            }
        }

        params.add(new NameValuePair("tags", tags.toString()));

        // The parameters go as a form-encoded request body, not in the URL.
        method.setRequestBody(params.toArray(new NameValuePair[params.size()]));

        if (mLogger.isDebugEnabled())
        {
            mLogger.debug("Query parameters is: " + params);
            // Failures here only affect debug logging
            try
            {
                mLogger.debug("Solr query: " + method.getURI());
            } catch (Exception pCaught){}
        }

        try
        {
            long stop;
            long startMillis = System.currentTimeMillis();
            int responseCode = mHttpClient.executeMethod(method);

            // 4xx responses are reported as the client's fault; the 300 check below sends 3xx and
            // 5xx responses to InternalServerException.
            if( responseCode >= 400 && responseCode < 500)
            {
                throw new ClientRequestException("Failed to get search result from Solr: " + method.getStatusLine().toString());
            }

            if (responseCode >= 300)
            {
                throw new InternalServerException("Failed to get search result from Solr: " + method.getStatusLine().toString());
            }


            if (mLogger.isDebugEnabled())
            {
                stop = System.currentTimeMillis();
                mLogger.debug(String.format("SOLR Used %s ms to perform search", stop - startMillis));
            }

            startMillis = System.currentTimeMillis();
            // The Solr response is copied to the caller's stream unchanged; an I/O failure here or
            // during the request is wrapped as an InternalServerException.
            IOUtils.copy(method.getResponseBodyAsStream(), pOutputStream);
            if (mLogger.isDebugEnabled())
            {
                stop = System.currentTimeMillis();
                mLogger.debug(String.format("Used %s ms to stream search", stop - startMillis));
            }
        } catch (IOException ex)
        {
            throw new InternalServerException(ex);
        } finally
        {

            // Runs on success and on every exception, so the HttpClient connection is returned
            // after each request.
            method.releaseConnection();
        }

    }
}
