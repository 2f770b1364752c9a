/*
 * Runs SolrDelegatingSearchEngine against an embedded Solr core that is started once for the whole
 * class. startSolrAndIndex builds five articles through TestEngine, renders each through the
 * article search object, posts them all in one committed add command, then signs in the
 * SearchParserTest user, who may see section 2 and stories. Each search starts a fresh engine,
 * sends it a parsed query and reads the hit ids from Solr's XML answer in order. The tests cover
 * visibility, sorting, paging, the empty query, URI handling and how failures map to exceptions.
 */
package com.drasatia.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drasatia.indexer.SearchObject;
import com.drasatia.indexer.TestEngine;
import com.drasatia.search.exception.ClientRequestException;
import com.drasatia.search.exception.InternalServerException;
import com.drasatia.search.index.IndexConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import neo.xredsys.api.APIUtil;
import neo.xredsys.api.Article;
import neo.xredsys.api.ProtectionDomain;
import neo.xredsys.api.Type;

import nu.xom.Builder;
import nu.xom.Nodes;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.solr.client.solrj.embedded.JettySolrRunner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SolrDelegatingSearchEngineTest {

    /**
     * With these parameters every matching hit is returned, as the three- and four-hit results
     * below show.
     */
    private static final SearchParameters FIRST_PAGE = new SearchParameters(-1, -1, "/", "/search", new String[] {"news"}, true, false);

    private static JettySolrRunner sSolr;
    private static URI sCore;

    /**
     * Indexes, through the article search object, articles 1 and 2 that the user may see, 3 that
     * is deleted, 4 in a section the user may not see, and 5 that is 60 days old.
     */
    @BeforeClass
    public static void startSolrAndIndex() throws Exception {
        // Port 0 takes a free port, and getLocalPort then gives the one actually bound.
        sSolr = SolrTestServer.start(0);
        // The trailing slash makes URI.resolve append "update" and "select" under the core rather
        // than replacing "collection1".
        sCore = URI.create("http://127.0.0.1:" + sSolr.getLocalPort() + "/solr/collection1/");
        TestEngine engine = new TestEngine();
        Type deleted = new Type(TestEngine.ARTICLE_STATE, 3, "deleted");
        // Each row holds title, state, age in days and section domain: article 3 is deleted, 4
        // sits in section 9, which the user cannot see, and 5 is 60 days old.
        Object[][] articles = {{"Hello apple", TestEngine.PUBLISHED, 2, "2"}, {"Banana hello", TestEngine.PUBLISHED, 1, "2"},
            {"Hello deleted", deleted, 3, "2"}, {"Hello hidden", TestEngine.PUBLISHED, 4, "9"}, {"Cherry hello", TestEngine.PUBLISHED, 60, "2"}};
        SearchObject<Article> searchObject = engine.factory(null).getSearchObjectFor("article");
        StringBuilder docs = new StringBuilder("<add>");
        for (int i = 0; i < articles.length; i++) {
            Article article = engine.article(i + 1, (String) articles[i][0], (Type) articles[i][1], engine.mNews, engine.mNews);
            // Overrides the fixed CREATED date with one relative to now, which the 31-day test
            // depends on.
            article.setCreationDate(new Timestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis((Integer) articles[i][2])));
            // Replaces the section domain that put gave each article, which was its own id.
            article.setProtectionDomains(asList(new ProtectionDomain("section", (String) articles[i][3]), new ProtectionDomain("contenttype", "story")));
            // The XML declaration is stripped because each document is placed inside the one add
            // element, and a declaration there would make the body malformed.
            docs.append(searchObject.getContent(searchObject.getObject("article", i + 1, null, new IndexConfiguration("published", "deleted")))
                    .replaceFirst("<\\?xml[^>]*>", ""));
        }
        // commit=true makes the documents searchable before any test runs.
        PostMethod post = new PostMethod(sCore.resolve("update?commit=true").toString());
        post.setRequestEntity(new StringRequestEntity(docs.append("</add>").toString(), "text/xml", "UTF-8"));
        assertEquals(200, new HttpClient().executeMethod(post));
        // Signing in comes after indexing; every parsed search needs a current user.
        SearchParserTest.signIn();
    }

    @AfterClass
    public static void stopSolr() throws Exception {
        // Clears the global user so other test classes do not inherit it.
        APIUtil.setCurrentUser(null);
        sSolr.stop();
    }

    private static SolrDelegatingSearchEngine startEngine(URI pSolrURI) throws Exception {
        SolrDelegatingSearchEngine engine = new SolrDelegatingSearchEngine();
        engine.setHttpClient(new HttpClient());
        engine.setSolrURI(pSolrURI);
        engine.start();
        return engine;
    }

    /**
     * The ids of the hits in Solr's answer, in order.
     */
    private static List<String> search(SearchParserResult pResult, SearchParameters pParameters) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        startEngine(sCore).query(pResult, out, pParameters);
        // The XPath takes the id string of each doc in answer order, for example "article:2".
        Nodes ids = new Builder().build(new ByteArrayInputStream(out.toByteArray())).query("//doc/str[@name='id']");
        List<String> hits = new ArrayList<String>();
        for (int i = 0; i < ids.size(); i++) {
            hits.add(ids.get(i).getValue());
        }
        return hits;
    }

    @Test
    public void runsAParsedExpressionOnSolr() throws Exception {
        SearchParser parser = new SearchParser();

        // Article 3 is removed by the deleted-state clause and article 4 by the ACL, leaving 1, 2
        // and 5.
        assertEquals(asList("article:2", "article:1", "article:5"), search(parser.doParse("title:hello"), FIRST_PAGE));
        // Sorting on title_string ascending gives "Banana hello" (2), "Cherry hello" (5), "Hello
        // apple" (1).
        assertEquals(asList("article:2", "article:5", "article:1"), search(parser.doParse("title:hello meta-orderby:\"title_string asc\""), FIRST_PAGE));
        assertEquals(asList("article:1"), search(parser.doParse("title:hello"), new SearchParameters(2, 1, "/", "/search", false, false)));
        // A core URI without its trailing slash still resolves "select" under the core, so the
        // engine adds the slash when it is missing.
        assertEquals(sCore.resolve("select"), startEngine(URI.create(sCore.toString().replaceFirst("/$", ""))).getSolrURI());
    }

    @Test
    public void anEmptyQuerySearchesTheLast31Days() throws Exception {
        // The result is built by hand, not by the parser, so it carries no ACL or deleted-state
        // clause: articles 3 and 4 appear, and only the 60-day-old article 5 falls outside the
        // window.
        assertEquals(asList("article:2", "article:1", "article:3", "article:4"),
                search(new SearchParserResult("", new ArrayList<OrderByExpression>(), null), FIRST_PAGE));
    }

    @Test
    public void failuresBecomeClientOrServerErrors() throws Exception {
        try {
            // Solr refuses to sort on the multi-valued acl field, and that refusal must surface as
            // a client error.
            search(new SearchParser().doParse("title:hello meta-orderby:acl"), FIRST_PAGE);
            fail("Solr cannot sort on a multi-valued field");
        } catch (ClientRequestException expected) {
        }
        int closedPort;
        // The socket closes when the block ends, leaving a port that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            // A refused connection must surface as a server error, not a client error.
            startEngine(URI.create("http://127.0.0.1:" + closedPort + "/solr/collection1/"))
                    .query(new SearchParser().doParse("title:hello"), new ByteArrayOutputStream(), FIRST_PAGE);
            fail("nothing listens on port " + closedPort);
        } catch (InternalServerException expected) {
        }
        try {
            // With no HttpClient set, start must fail with a message naming the missing
            // httpClient.
            new SolrDelegatingSearchEngine().start();
            fail("started without an HTTP client");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("httpClient"));
        }
    }
}
