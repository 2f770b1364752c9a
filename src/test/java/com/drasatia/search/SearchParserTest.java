/*
 * Checks SearchParser.doParse: the Lucene query text it builds for the signed-in user, the
 * order-by expressions it pulls out, and the inputs it rejects. Each query starts with an access
 * clause built from the current user's protection domains, and most end with a clause that leaves
 * out deleted content. setUp signs in a user and gives the parser an object loader holding virtual
 * section 5, whose source is section 2. signOut clears the user so later tests start without one.
 */
package com.drasatia.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import neo.xredsys.api.APIUtil;
import neo.xredsys.api.CacheManager;
import neo.xredsys.api.ObjectLoader;
import neo.xredsys.api.ProtectionDomain;
import neo.xredsys.api.User;
import neo.xredsys.api.VirtualSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SearchParserTest {

    /**
     * The group domain matches on its own; otherwise a hit needs section 2 together with either
     * the section content type or the story content-type domain. The colons inside the values are
     * escaped with backslashes.
     */
    private static final String ACL = "+(acl:\"group\\:editors\" (+(acl:\"section\\:2\") "
            + "+(contenttype:\"com.drasatia.section\" acl:\"contenttype\\:story\"))) ";
    /**
     * An inclusive range with upper-case T and Z, reused by the rewrite cases.
     */
    private static final String RANGE = "[2026-01-01T00:00:00Z TO 2026-02-01T00:00:00Z]";

    private final SearchParser mParser = new SearchParser();

    /**
     * Signs in a user who may see section 2 and stories, and the group "editors".
     */
    public static User signIn() {
        User user = new User();
        // The ACL text lists the group term first although the group is added last here.
        user.setProtectionDomains(asList(new ProtectionDomain("section", "2"), new ProtectionDomain("contenttype", "story"),
                new ProtectionDomain("group", "editors")));
        // The user is stored globally through APIUtil; the Solr engine test calls this method too
        // and relies on it.
        APIUtil.setCurrentUser(user);
        return user;
    }

    @Before
    public void setUp() {
        signIn();
        ObjectLoader objectLoader = new ObjectLoader(new CacheManager());
        // Virtual section 5 points at section 2, which is why "section:5" is rewritten to also
        // search section 2.
        VirtualSection virtual = new VirtualSection();
        virtual.setId(5);
        virtual.setVirtualSource(2);
        objectLoader.putObject("section", virtual);
        mParser.setObjectLoader(objectLoader);
    }

    @After
    public void signOut() {
        APIUtil.setCurrentUser(null);
    }

    @Test
    public void parsesAnExpressionAsTheSignedInUser() throws Exception {
        SearchParserResult result = mParser.doParse("title:Hello");

        // The term's value is lower-cased, the ACL comes first, and "-state:deleted" is added at
        // the end.
        assertEquals(ACL + "+title:hello -state:deleted", result.getQuery());
        assertTrue(result.getOrderByExpressions().isEmpty());
    }

    @Test(expected = IllegalStateException.class)
    public void refusesASearchWithNoSignedInUser() throws Exception {
        // With no current user there are no domains to build the ACL from, and doParse throws.
        APIUtil.setCurrentUser(null);
        mParser.doParse("title:hello");
    }

    @Test
    public void tagSearchesAlsoSeeTagsAndHighlightTheNgramTerm() throws Exception {
        SearchParserResult result = mParser.doParse("contenttype:com.drasatia.tag AND title_ngram:foo");

        // For the tag content type, the ACL is OR-ed with "contenttype:com.drasatia.tag", and the
        // ngram term adds an optional title_string clause. Its text "foo" becomes the highlight
        // string.
        assertEquals("+(contenttype:com.drasatia.tag " + ACL.substring(1).trim() + ") title_string:foo "
                + "+(+contenttype:com.drasatia.tag +title_ngram:foo) -state:deleted", result.getQuery());
        assertEquals("foo", result.getHighlightString());
    }

    @Test
    public void rewritesStatesSectionsDatesWildcardsAndPrefixes() throws Exception {
        String endExclusive = RANGE.replace(']', '}');
        String[][] cases = {
            {"meta-state:deleted", "+state:deleted"},
            {"section:5", "+(section:5 section:2) -state:deleted"},
            {"date-publishdate:" + RANGE, "+publishdate:" + RANGE + " -state:deleted"},
            {"date-publishdate:" + RANGE.replace(']', '}'), "+publishdate:" + RANGE.replace(']', '}') + " -state:deleted"},
            {"date-all:" + RANGE, "+(publishdate:" + RANGE + " creationdate:" + RANGE + " activatedate:" + RANGE
                    + " expiredate:" + RANGE + " lastmodifieddate:" + RANGE + ") -state:deleted"},
            {"date-all:" + endExclusive, "+(publishdate:" + endExclusive + " creationdate:" + endExclusive + " activatedate:" + endExclusive
                    + " expiredate:" + endExclusive + " lastmodifieddate:" + endExclusive + ") -state:deleted"},
            {"title:*ell*", "+title:ell* -state:deleted"},
            {"title:*ello", "+title:\"ello\" -state:deleted"},
            {"field-Body:Text", "+body:text -state:deleted"},
            {"meta-contenttype:Story", "+contenttype:Story -state:deleted"},
        };
        for (String[] testCase : cases) {
            // The input is the assertion message, so a failure names the case.
            assertEquals(testCase[0], ACL + testCase[1], mParser.doParse(testCase[0]).getQuery());
        }
    }

    @Test
    public void orderByTermsBecomeOrderByExpressions() throws Exception {
        // A quoted order-by names field and direction; a bare field defaults to descending. Both
        // terms are taken out, leaving only "+hello".
        SearchParserResult result = mParser.doParse("hello meta-orderby:\"title asc\" meta-orderby:publishdate");

        List<OrderByExpression> orderBy = result.getOrderByExpressions();
        assertEquals(ACL + "+hello -state:deleted", result.getQuery());
        assertEquals(2, orderBy.size());
        assertEquals("title", orderBy.get(0).getField());
        assertFalse(orderBy.get(0).isDescending());
        assertEquals("publishdate", orderBy.get(1).getField());
        assertTrue(orderBy.get(1).isDescending());
    }

    @Test
    public void badSyntaxAndBadDatesAreParseErrors() {
        // A broken group, a range whose bounds are not full timestamps, and a section id that is
        // not a number must each raise SearchParseException.
        for (String expression : new String[] {"title:(", "date-publishdate:[2026 TO 2027]", "section:abc"}) {
            try {
                mParser.doParse(expression);
                fail(expression);
            } catch (SearchParseException expected) {
            }
        }
    }
}
