package com.drasatia.indexer;

import static com.drasatia.indexer.TestEngine.fields;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drasatia.classification.Tag;
import com.drasatia.common.util.UTCFormatUtil;
import com.drasatia.schedule.OccurrenceHelper;

import java.util.List;
import java.util.Map;

import neo.nursery.AbstractNurseryService;
import neo.nursery.Injector;
import neo.xredsys.api.Person;
import neo.xredsys.api.Section;
import neo.xredsys.api.Type;
import neo.xredsys.api.User;
import neo.xredsys.api.VirtualSection;

import org.junit.Test;

public class SearchObjectsTest {

    private final TestEngine mEngine = new TestEngine();

    @SuppressWarnings("unchecked")
    private Map<String, List<String>> index(SearchObjectFactory pFactory, String pType, int pId, String pExternalId) throws Exception {
        SearchObject<Object> searchObject = pFactory.getSearchObjectFor(pType);
        return fields(searchObject.getContent(searchObject.getObject(pType, pId, pExternalId, null)));
    }

    @Test
    public void indexesAPersonThroughTheFactory() throws Exception {
        Person person = mEngine.person(12, "Una User");
        person.setFirstName("Una");
        person.setEmailAddress("una@example.org");
        person.setDescription("Editor");
        person.setUser(true);
        User user = new User();
        user.setStatus(new Type(null, 1, "active"));
        // Person 12 gets an active user record and so a status_enum field; person 10, without one,
        // gets none.
        mEngine.mObjectLoader.putUser(12, 1, user);
        SearchObjectFactory factory = mEngine.factory(null);

        Map<String, List<String>> doc = index(factory, "person", 12, null);

        assertEquals(asList("daily"), doc.get("publication"));
        assertEquals(asList("Una User"), doc.get("title"));
        assertEquals(asList("com.drasatia.person:12"), doc.get("id"));
        assertEquals(asList("drasatia/person/12"), doc.get("edit_uri"));
        assertEquals(asList("draft"), doc.get("state"));
        assertEquals(asList("com.drasatia.person"), doc.get("contenttype"));
        assertEquals(asList("Editor"), doc.get("summary"));
        assertEquals(asList("Una"), doc.get("firstname_text"));
        assertEquals(asList("una@example.org"), doc.get("emailaddress_text"));
        assertEquals(asList("una.user"), doc.get("username_text"));
        assertEquals(asList("active"), doc.get("status_enum"));
        assertEquals(asList(UTCFormatUtil.fromUTC(TestEngine.CREATED)), doc.get("creationdate"));
        assertEquals(asList("1"), doc.get("section"));
        assertEquals(asList("section:12"), doc.get("acl"));
        assertNull(index(factory, "person", 10, null).get("status_enum"));
    }

    @Test
    public void indexesASectionThroughTheFactoryButNoVirtualOne() throws Exception {
        Section local = mEngine.section(4, "Local", mEngine.mNews);
        // State 2 is expected as "draft", while section 2 is expected as "published".
        local.setState(2);
        // Put directly as a bare virtual section, which is expected to render as an empty string.
        VirtualSection virtual = mEngine.put("section", new VirtualSection(), 5);
        SearchObjectFactory factory = mEngine.factory(null);

        Map<String, List<String>> doc = index(factory, "section", 4, null);

        assertEquals(asList("Local"), doc.get("title"));
        assertEquals(asList("Local"), doc.get("title_ngram"));
        assertEquals(asList("com.drasatia.section:4"), doc.get("id"));
        assertEquals(asList("draft"), doc.get("state"));
        assertEquals(asList("Home / News / Local"), doc.get("sectionpath"));
        // Ancestors are expected nearest first: News (2), then Home (1), while the path reads from
        // the root.
        assertEquals(asList("2", "1"), doc.get("ancestorsection"));
        assertEquals(asList("section:4"), doc.get("acl"));
        assertEquals(asList("published"), index(factory, "section", 2, null).get("state"));
        assertEquals("", factory.getSearchObjectFor("section").getContent(virtual));
    }

    @Test
    public void indexesATagByItsIdentifierAndReadsItAfreshWhenExpired() throws Exception {
        Tag sports = mEngine.tag(7, "Sports", null);
        Tag football = mEngine.tag(8, "Football", sports);
        football.setAliases(asList("Soccer"));
        football.setDescription("The game");
        // Derby makes Football's child count 1.
        mEngine.tag(9, "Derby", football);
        SearchObjectFactory factory = mEngine.factory(null);

        // Tags are loaded by identifier with id 0; the id field uses the tag number 8 while
        // objectid keeps the identifier.
        Map<String, List<String>> doc = index(factory, "tag", 0, "tag:news/8");

        assertEquals(asList("com.drasatia.tag:8"), doc.get("id"));
        assertEquals(asList("tag:news/8"), doc.get("objectid"));
        assertEquals(asList("drasatia/classification/tag/tag:news/8"), doc.get("edit_uri"));
        assertEquals(asList("Football"), doc.get("title"));
        // The n-gram field holds the name followed by each alias.
        assertEquals(asList("Football", "Soccer"), doc.get("title_ngram"));
        assertEquals(asList("Soccer"), doc.get("tag_alias"));
        assertEquals(asList("Sports / Football"), doc.get("tag_path"));
        assertEquals(asList("The game"), doc.get("description"));
        // A tag with no description is expected to get an empty description.
        assertEquals(asList(""), index(factory, "tag", 0, "tag:news/7").get("description"));
        assertEquals(asList(UTCFormatUtil.fromUTC(TestEngine.CREATED)), doc.get("lastmodifieddate"));
        assertEquals(asList("tag:news"), doc.get("tag_scheme"));
        assertEquals(asList("News tags"), doc.get("tag_scheme_name"));
        assertEquals(asList("tag:news/7"), doc.get("tag_parent"));
        assertEquals(asList("1"), doc.get("tag_child_count"));

        // Replacing tag 8 is not seen until it is expired under the same identifier.
        mEngine.tag(8, "Soccer", null);
        assertEquals(asList("Football"), index(factory, "tag", 0, "tag:news/8").get("title"));
        factory.getSearchObjectFor("tag").expireObject("tag", 0, "tag:news/8");
        assertEquals(asList("Soccer"), index(factory, "tag", 0, "tag:news/8").get("title"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void factoryRefusesAnUnknownType() throws Exception {
        // An unknown type name must throw IllegalArgumentException.
        mEngine.factory(null).getSearchObjectFor("posting");
    }

    @Test
    public void startFailsNamingTheMissingDependency() throws Exception {
        ArticleSearchObject noHelper = new ArticleSearchObject();
        SectionSearchObject noTypeManager = new SectionSearchObject();
        Injector.inject(noHelper, mEngine.mObjectLoader);
        Injector.inject(noTypeManager, mEngine.mObjectLoader);
        // Has its helper set but no loader injected, so start must fail naming ObjectLoader.
        ArticleSearchObject noLoader = new ArticleSearchObject();
        noLoader.setOccurrenceHelper(new OccurrenceHelper());
        assertStartFails(noHelper, "OccurrenceHelper");
        assertStartFails(noTypeManager, "typeManager");
        assertStartFails(noLoader, "ObjectLoader");
        // A tag search object with nothing injected must fail naming the tagging registry.
        assertStartFails(new TagSearchObject(), "TaggingRegistry");
    }

    /**
     * Any exception passes if its message names the property; a start that returns normally fails
     * the test.
     */
    private static void assertStartFails(AbstractNurseryService pComponent, String pProperty) {
        try {
            pComponent.start();
            fail("started without " + pProperty);
        } catch (Exception expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains(pProperty));
        }
    }
}
