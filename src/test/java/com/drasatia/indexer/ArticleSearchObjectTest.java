package com.drasatia.indexer;

import static com.drasatia.indexer.TestEngine.AUTHOR;
import static com.drasatia.indexer.TestEngine.CREATOR;
import static com.drasatia.indexer.TestEngine.DRAFT;
import static com.drasatia.indexer.TestEngine.PUBLISHED;
import static com.drasatia.indexer.TestEngine.fields;
import static com.drasatia.indexer.TestEngine.role;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.drasatia.common.util.UTCFormatUtil;
import com.drasatia.domain.ContentSummary;
import com.drasatia.domain.Link;
import com.drasatia.domain.PropertyDescriptor;
import com.drasatia.domain.collection.CollectionValue;
import com.drasatia.domain.schedule.Schedule;
import com.drasatia.search.index.IndexConfiguration;
import com.drasatia.search.index.IndexerPlugin;
import com.drasatia.search.index.Value;
import com.drasatia.search.index.spi.IndexerPluginSpi;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import neo.xredsys.api.Article;
import neo.xredsys.api.NoSuchObjectException;
import neo.xredsys.api.Section;
import neo.xredsys.content.type.ArticleType;
import neo.xredsys.content.type.Field;
import neo.xredsys.content.type.Type;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;

public class ArticleSearchObjectTest {

    private static final Type TEXT = new Type(1);
    private static final Type ENUMERATION = new Type(Type.ENUMERATION);
    /**
     * Only published articles are accepted; a draft without a published variant makes getObject
     * throw NoSuchObjectException.
     */
    private static final IndexConfiguration PUBLISHED_ONLY = new IndexConfiguration("published");

    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh engine.
     */
    private final TestEngine mEngine = new TestEngine();

    /**
     * Loads the article, renders its document and turns it into field name to values for the
     * assertions.
     */
    private Map<String, List<String>> index(SearchObjectFactory pFactory, int pId) throws Exception {
        SearchObject<Article> searchObject = pFactory.getSearchObjectFor("article");
        return fields(searchObject.getContent(searchObject.getObject("article", pId, null, PUBLISHED_ONLY)));
    }

    private Article typedArticle(int pId, Field... pFields) {
        Article article = mEngine.article(pId, "Typed", PUBLISHED, mEngine.mNews, mEngine.mNews);
        article.setArticleType(new ArticleType(asList(pFields), null));
        return article;
    }

    @Test
    public void indexesAnArticleThroughTheFactory() throws Exception {
        Section sport = mEngine.section(3, "Sport", mEngine.mHome);
        mEngine.person(11, "Carl Creator");
        // Image article whose type names its binary field; the photo link with rel "thumbnail" on
        // article 100 is expected back as thumbnail_id 101, this article's id.
        Article image = mEngine.article(101, "Photo", PUBLISHED, mEngine.mNews, mEngine.mNews);
        Field binary = new Field("binary", TEXT, null);
        image.setArticleType(new ArticleType(asList(binary), binary));
        image.setFieldValue("binary", new Link(URI.create("file:photo.jpg"), "Photo", "image/jpeg", asList("self")));

        Article article = mEngine.article(100, "Hello world", PUBLISHED, mEngine.mNews, mEngine.mNews, sport);
        article.setSource("wire");
        article.setSourceId("w-1");
        // Person 99 is never put, and only person 11 is expected as creator and creator_username,
        // so neither the missing creator nor the later creator 10 appears.
        article.setRoleKeepers(role(AUTHOR, 10), role(CREATOR, 99), role(CREATOR, 11), role(CREATOR, 10));
        article.setLastEditedBy(mEngine.mAuthor);
        // The price field has a default of 3.5 and no value set; the document is expected to hold
        // price_double 3.5.
        article.setArticleType(new ArticleType(asList(new Field("summary", TEXT, null), new Field("price", TEXT, 3.5),
                new Field("event", TEXT, null), new Field("photo", TEXT, null)), null));
        article.setFieldValue("summary", "A short summary");
        // Oslo is UTC+1 in December, so 18:00 to 20:00 local time is expected as 17:00Z to 19:00Z,
        // one value for each of the two days.
        article.setFieldValue("event", new Schedule(new LocalDate(2026, 12, 24), new LocalDate(2026, 12, 25),
                new LocalTime(18, 0), new LocalTime(20, 0), DateTimeZone.forID("Europe/Oslo")));
        article.setFieldValue("photo", new Link(URI.create("io:1/101"), "Thumb", "image/jpeg", asList("thumbnail")));
        // Each content summary property becomes a field prefixed by the summary name: the string
        // gives related.title_text and the number 2 gives related.count_double.
        LinkedHashMap<PropertyDescriptor, Object> related = new LinkedHashMap<PropertyDescriptor, Object>();
        related.put(new PropertyDescriptor("title"), "Other");
        related.put(new PropertyDescriptor("count"), 2);
        article.getContentSummaries().put("related", asList(new ContentSummary(related)));

        // No plug-in registry, so no plug-in fields.
        Map<String, List<String>> doc = index(mEngine.factory(null), 100);

        String created = UTCFormatUtil.fromUTC(TestEngine.CREATED);
        assertEquals(asList("daily"), doc.get("publication"));
        assertEquals(asList("article:100"), doc.get("id"));
        assertEquals(asList("100"), doc.get("objectid"));
        assertEquals(asList("drasatia/content/100"), doc.get("edit_uri"));
        assertEquals(asList("Hello world"), doc.get("title"));
        assertEquals(asList("published"), doc.get("state"));
        assertEquals(asList("story"), doc.get("contenttype"));
        assertEquals(asList("wire"), doc.get("source"));
        assertEquals(asList("w-1"), doc.get("sourceid"));
        assertEquals(asList("A short summary"), doc.get("summary"));
        assertEquals(asList("Ann Author"), doc.get("author"));
        assertEquals(asList("Carl Creator"), doc.get("creator"));
        assertEquals(asList("carl.creator"), doc.get("creator_username"));
        assertEquals(asList("Ann Author"), doc.get("last_edited_by"));
        assertEquals(asList("2"), doc.get("home_section"));
        assertEquals(asList("News"), doc.get("home_section_name"));
        assertEquals(asList("1", "2", "3"), doc.get("section"));
        assertEquals(asList("A short summary"), doc.get("summary_text"));
        assertEquals(asList("3.5"), doc.get("price_double"));
        assertEquals(asList("2026-12-24T17:00:00Z", "2026-12-25T17:00:00Z"), doc.get("event_start_tdate"));
        assertEquals(asList("2026-12-24T19:00:00Z", "2026-12-25T19:00:00Z"), doc.get("event_end_tdate"));
        assertEquals(asList("io:1/101"), doc.get("photo_href_link"));
        assertEquals(asList("101"), doc.get("thumbnail_id"));
        assertEquals(asList(created), doc.get("creationdate"));
        assertEquals(asList(created), doc.get("lastmodifieddate"));
        // No publish date gives no field, while the activate and expire dates are filled with the
        // start of 1970 and the end of 9999.
        assertNull(doc.get("publishdate"));
        assertEquals(asList("1970-01-01T00:00:00Z"), doc.get("activatedate"));
        assertEquals(asList("9999-12-31T23:59:59Z"), doc.get("expiredate"));
        assertEquals(asList("section:100"), doc.get("acl"));
        assertEquals(asList("Other"), doc.get("related.title_text"));
        assertEquals(asList("2"), doc.get("related.count_double"));
    }

    @Test
    public void stagedArticleFallsBackToItsPublishedVariantElseIsRefused() throws Exception {
        SearchObjectFactory factory = mEngine.factory(null);
        Article staged = mEngine.article(200, "Changed", DRAFT, mEngine.mNews, mEngine.mNews);
        staged.setStaged(true);
        Article live = new Article();
        live.setState(PUBLISHED);
        staged.setPublishedVariant(live);
        // A staged draft is not accepted, so getObject returns the published variant itself.
        assertSame(live, factory.getSearchObjectFor("article").getObject("article", 200, null, PUBLISHED_ONLY));

        // Rendering the staged article directly gives the state "draft-published" and an empty
        // last_edited_by when no editor is set.
        Map<String, List<String>> doc = fields(factory.getSearchObjectFor("article").getContent(staged));
        assertEquals(asList("draft-published"), doc.get("state"));
        assertEquals(asList(""), doc.get("last_edited_by"));

        // With the variant also a draft, article 200 has no accepted state, and 201 is a plain
        // draft; both must throw NoSuchObjectException.
        live.setState(DRAFT);
        mEngine.article(201, "Draft", DRAFT, mEngine.mNews, mEngine.mNews);
        for (int id : new int[] {200, 201}) {
            try {
                index(factory, id);
                fail("article " + id + " is in no supported state");
            } catch (NoSuchObjectException expected) {
            }
        }
    }

    @Test
    public void fieldValuesFollowTheirTypeRules() throws Exception {
        // Field names are mixed case; the document names are expected in lower case.
        Article article = typedArticle(300, new Field("Mood", ENUMERATION, null), new Field("Sizes", TEXT, null),
                new Field("Keywords", TEXT, null), new Field("Colour", TEXT, null), new Field("Shade", TEXT, null),
                new Field("Blank", TEXT, null), new Field("Unset", TEXT, null));
        article.setFieldValue("Mood", "Happy");
        // A map value gives one field per key, so "Min" with 1 gives sizes_min_double, while the
        // null entry gives none.
        Map<String, Object> sizes = new HashMap<String, Object>();
        sizes.put("Min", 1);
        sizes.put("max", null);
        article.setFieldValue("Sizes", sizes);
        // Null and blank list entries are dropped, leaving a and b.
        article.setFieldValue("Keywords", asList("a", null, "  ", "b"));
        article.setFieldValue("Colour", new CollectionValue("red"));
        article.setFieldValue("Shade", new CollectionValue(null));
        article.setFieldValue("Blank", " ");

        Map<String, List<String>> doc = index(mEngine.factory(null), 300);

        assertEquals(asList("Happy"), doc.get("mood_enum"));
        assertEquals(asList("1"), doc.get("sizes_min_double"));
        assertEquals(asList("a", "b"), doc.get("keywords_text"));
        assertEquals(asList("red"), doc.get("colour_text"));
        // The empty collection value, the blank string and the unset field must give no field at
        // all, checked by prefix over every name.
        for (String name : doc.keySet()) {
            assertFalse(name, name.startsWith("sizes_max") || name.startsWith("shade") || name.startsWith("blank") || name.startsWith("unset"));
        }
    }

    @Test
    public void enabledIndexerPluginsAddTheirFields() throws Exception {
        IndexerPluginServiceRegistry registry = new IndexerPluginServiceRegistry();
        // One enabled and one disabled service; the disabled one's field must be absent.
        registry.register(new FixedPluginService(true, "Rating", new Value(4)));
        registry.register(new FixedPluginService(false, "Hidden", new Value("x")));
        typedArticle(400);

        Map<String, List<String>> doc = index(mEngine.factory(registry), 400);

        // Value(4) holds a Number, so the lower-cased name gets "_double".
        assertEquals(asList("4"), doc.get("rating_double"));
        assertNull(doc.get("hidden_text"));
    }

    @Test
    public void expiredArticleIsReadAfresh() throws Exception {
        SearchObjectFactory factory = mEngine.factory(null);
        mEngine.article(500, "Before", PUBLISHED, mEngine.mNews, mEngine.mNews);
        // The first load is cached; putting a new article under id 500 does not change what the
        // search object returns.
        index(factory, 500);
        mEngine.article(500, "After", PUBLISHED, mEngine.mNews, mEngine.mNews);
        assertEquals(asList("Before"), index(factory, 500).get("title"));

        // Expiring drops the cached article, so the next load reads the new title.
        factory.getSearchObjectFor("article").expireObject("article", 500, null);

        assertEquals(asList("After"), index(factory, 500).get("title"));
    }

    /**
     * A plug-in service that gives one fixed field.
     */
    private static final class FixedPluginService implements IndexerPluginSpi, IndexerPlugin {

        private final boolean mEnabled;
        private final Map<String, Value> mFields;

        FixedPluginService(boolean pEnabled, String pName, Value pValue) {
            mEnabled = pEnabled;
            // The same map is returned for every article.
            mFields = Collections.singletonMap(pName, pValue);
        }

        public IndexerPlugin createPluginIndexer() {
            return this;
        }

        public boolean isServiceEnabled() {
            return mEnabled;
        }

        public IndexerPluginSpi getProvider() {
            return this;
        }

        public Map<String, Value> getAdditionalIndexedFields(Article pArticle) {
            return mFields;
        }
    }
}
