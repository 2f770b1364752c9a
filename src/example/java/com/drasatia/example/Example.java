package com.drasatia.example;

import com.drasatia.classification.Tag;
import com.drasatia.classification.TagStructure;
import com.drasatia.classification.TaggingRegistry;
import com.drasatia.domain.Link;
import com.drasatia.domain.schedule.Schedule;
import com.drasatia.indexer.ArticleSearchObject;
import com.drasatia.indexer.IndexerPluginServiceRegistry;
import com.drasatia.indexer.PersonSearchObject;
import com.drasatia.indexer.SearchObject;
import com.drasatia.indexer.SearchObjectFactory;
import com.drasatia.indexer.SectionSearchObject;
import com.drasatia.indexer.TagSearchObject;
import com.drasatia.schedule.OccurrenceHelper;
import com.drasatia.search.SearchParameters;
import com.drasatia.search.SearchParseException;
import com.drasatia.search.SearchParser;
import com.drasatia.search.SearchParserResult;
import com.drasatia.search.SolrDelegatingSearchEngine;
import com.drasatia.search.exception.ClientRequestException;
import com.drasatia.search.index.IndexConfiguration;
import com.drasatia.search.index.IndexerPlugin;
import com.drasatia.search.index.Value;
import com.drasatia.search.index.spi.IndexerPluginSpi;

import java.net.URI;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import neo.nursery.AbstractNurseryService;
import neo.nursery.Injector;
import neo.util.cache.Cache;
import neo.xredsys.api.APIUtil;
import neo.xredsys.api.Article;
import neo.xredsys.api.CacheManager;
import neo.xredsys.api.IOAPI;
import neo.xredsys.api.IOHashKey;
import neo.xredsys.api.IOObjectImpl;
import neo.xredsys.api.IORelation;
import neo.xredsys.api.ObjectLoader;
import neo.xredsys.api.Person;
import neo.xredsys.api.ProtectionDomain;
import neo.xredsys.api.Publication;
import neo.xredsys.api.Section;
import neo.xredsys.api.Type;
import neo.xredsys.api.TypeManager;
import neo.xredsys.api.User;
import neo.xredsys.api.VirtualSection;
import neo.xredsys.content.type.ArticleType;
import neo.xredsys.content.type.Field;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Plays the content engine that hosts this library: puts a small sample into the engine
 * stand-ins, wires and starts the search objects, the parser and the Solr engine as the engine
 * does, indexes the sample into the Solr core at the system property solr.uri, then runs each
 * argument as a search expression of a signed-in user, printing the parsed query and Solr's answer.
 */
public final class Example {

    /**
     * One category for both article states, so the published and draft types registered in
     * putSample sit under it.
     */
    private static final Type.Category ARTICLE_STATE = new Type.Category("articleState");
    /**
     * Every sample object and the sample user get these same two domains, section 2 and the story
     * content type, so the signed-in user's domains match the content.
     */
    private static final List<ProtectionDomain> DOMAINS = Arrays.asList(new ProtectionDomain("section", "2"),
            new ProtectionDomain("contenttype", "story"));

    /**
     * One cache manager, given to the loader here and injected by start into each search object.
     */
    private final CacheManager mCacheManager = new CacheManager();
    private final ObjectLoader mObjectLoader = new ObjectLoader(mCacheManager);
    /**
     * Tag cache shared by the tagging registry and, through start, by the search objects.
     */
    private final Cache<URI, Object> mTagCache = new Cache<URI, Object>();
    private final TaggingRegistry mTaggingRegistry = new TaggingRegistry(mTagCache);
    /**
     * Types added in type() go into this type manager, which the section search object is also
     * given.
     */
    private final TypeManager mTypeManager = IOAPI.getAPI().getTypeManager();
    private final HttpClient mHttpClient = new HttpClient();
    /**
     * The trailing slash is forced so that resolve appends to the core path: a base ending in
     * /solr/collection1 would resolve update?commit=true to /solr/update?commit=true and drop the
     * core, while /solr/collection1/ gives /solr/collection1/update?commit=true.
     */
    private final URI mSolrURI = URI.create(System.getProperty("solr.uri", "http://localhost:8983/solr/collection1/").replaceFirst("/?$", "/"));

    private Example() {
    }

    public static void main(String[] pArgs) throws Exception {
        Example example = new Example();
        User user = example.putSample();
        SearchObjectFactory factory = example.startSearchObjects();
        // Each object is named as type:id, tags by their identifier after "tag:"; section 3 is the
        // virtual section.
        example.index(factory, "section:1", "section:2", "section:3", "person:10", "person:11", "article:100", "article:101",
                "article:102", "tag:tag:sports", "tag:tag:sports/football");
        APIUtil.setCurrentUser(user);
        example.search(pArgs);
    }

    /**
     * Common setup for every sample object: the given id, publication 1, the shared domains, and a
     * creation date pDaysOld days back, e.g. 30 days for sections is 30 × 86,400,000 ms before
     * now; last-modified equals creation. The object is put under pType before it is returned, so
     * callers go on changing the stored object.
     */
    private <T extends IOObjectImpl> T put(String pType, T pObject, int pId, int pDaysOld) {
        pObject.setId(pId);
        pObject.setOwnerPublicationId(1);
        pObject.setProtectionDomains(DOMAINS);
        pObject.setCreationDate(new Timestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(pDaysOld)));
        pObject.setLastModified(pObject.getCreationDate());
        mObjectLoader.putObject(pType, pObject);
        return pObject;
    }

    private Section section(Section pSection, int pId, String pName, Section pParent) {
        put("section", pSection, pId, 30).setName(pName);
        pSection.setParent(pParent);
        // State 1 is the section state registered as "published" in putSample.
        pSection.setState(1);
        return pSection;
    }

    private Person person(int pId, String pFirstName, String pSurName) {
        Person person = put("person", new Person(), pId, 20);
        person.setName(pFirstName + " " + pSurName);
        person.setFirstName(pFirstName);
        person.setSurName(pSurName);
        // The user name is the lower-cased first name, e.g. "Ann" gives "ann".
        person.setUserName(pFirstName.toLowerCase());
        person.setReferenceState(new Type(null, 1, "published"));
        return person;
    }

    /**
     * Each article is a story whose only section is its home section; the role keepers become its
     * person relations.
     */
    private Article article(int pId, String pTitle, Type pState, Section pHome, int pDaysOld, IORelation... pRoleKeepers) {
        Article article = put("article", new Article(), pId, pDaysOld);
        article.setTitle(pTitle);
        article.setState(pState);
        article.setType(new Type(null, 1, "story"));
        article.setHomeSection(pHome);
        article.setSections(Arrays.asList(pHome));
        article.setRoleKeepers(pRoleKeepers);
        return article;
    }

    private static IORelation role(Type pRole, Person pPerson) {
        // The relation is keyed by person type and id, so only the person's id is taken; the role
        // type rides along as the "role" attribute.
        IORelation relation = new IORelation(new IOHashKey(IOObjectImpl.stringToObjectType("person"), pPerson.getId(), -1));
        relation.setAttribute("role", pRole);
        return relation;
    }

    /**
     * Registers the new type with the type manager so lookups by category and id can find it.
     */
    private Type type(Type.Category pCategory, int pId, String pName) {
        Type type = new Type(pCategory, pId, pName);
        mTypeManager.addType(type);
        return type;
    }

    /**
     * Puts the sample into the stand-ins.
     *
     * @return the user to sign in: Ann, who may see section 2 and stories.
     */
    private User putSample() {
        // Role and state types are registered before any section or article refers to them.
        Type author = type(Type.PersonArticleRoleType, 1, "author");
        Type creator = type(Type.PersonArticleRoleType, 2, "creator");
        type(Type.SectionStateType, 1, "published");
        Type published = type(ARTICLE_STATE, 1, "published");
        Type draft = type(ARTICLE_STATE, 2, "draft");

        Section home = section(new Section(), 1, "Home", null);
        Section news = section(new Section(), 2, "News", home);
        VirtualSection front = new VirtualSection();
        // The virtual front section takes its content from section 2, News.
        front.setVirtualSource(2);
        section(front, 3, "Front", home);
        // Publication 1 is rooted at Home, matching the owner publication id that put() gives
        // every object.
        mObjectLoader.putPublication(new Publication(1, "daily", home));

        Person ann = person(10, "Ann", "Author");
        // Marks the person as a user; putUser binds the User record to the same id, 10.
        ann.setUser(true);
        User user = new User();
        user.setStatus(new Type(null, 1, "active"));
        // The same domains as the content, which limits the signed-in user to section 2 and
        // stories.
        user.setProtectionDomains(DOMAINS);
        mObjectLoader.putUser(10, 1, user);
        Person bob = person(11, "Bob", "Builder");

        // Story type used by articles 100 and 101; only price has a default, 10.
        ArticleType story = new ArticleType(Arrays.asList(new Field("body", new neo.xredsys.content.type.Type(1), null),
                new Field("price", new neo.xredsys.content.type.Type(2), 10), new Field("due", new neo.xredsys.content.type.Type(3), null),
                new Field("mood", new neo.xredsys.content.type.Type(neo.xredsys.content.type.Type.ENUMERATION), null),
                new Field("event", new neo.xredsys.content.type.Type(6), null), new Field("wire", new neo.xredsys.content.type.Type(7), null)), null);
        // Published two days ago in News with author and creator roles; its field values cover
        // text, date, enumeration, schedule and link values.
        Article hello = article(100, "Hello world", published, news, 2, role(author, ann), role(creator, bob));
        hello.setArticleType(story);
        hello.setFieldValue("body", "The first story of the sample.");
        hello.setFieldValue("due", new Timestamp(System.currentTimeMillis()));
        hello.setFieldValue("mood", "happy");
        // Runs from today to tomorrow, 18:00 to 20:00 UTC each day.
        hello.setFieldValue("event", new Schedule(LocalDate.now(), LocalDate.now().plusDays(1), new LocalTime(18, 0),
                new LocalTime(20, 0), DateTimeZone.UTC));
        hello.setFieldValue("wire", new Link(URI.create("http://localhost/wire/1"), "Wire", "text/html", Arrays.asList("via")));
        hello.setLastEditedBy(ann);
        article(101, "Hello draft", draft, news, 1, role(author, bob)).setArticleType(story);
        // article() puts every article it builds, so the published variant, built under the same
        // id 102 on the next line, is put after the staged one; putting the staged article again
        // makes it the one stored under 102, with the published version reachable as its variant.
        Article staged = article(102, "Apple news, changed", draft, home, 3, role(author, ann));
        staged.setStaged(true);
        staged.setPublishedVariant(article(102, "Apple news", published, home, 3, role(author, ann)));
        mObjectLoader.putObject("article", staged);

        TagStructure scheme = new TagStructure(URI.create("tag:sports"), "Sports");
        Tag sports = new Tag(1, URI.create("tag:sports"), scheme);
        Tag football = new Tag(2, URI.create("tag:sports/football"), scheme);
        sports.setName("Sports");
        football.setName("Football");
        // The alias is kept on the tag alongside its name.
        football.setAliases(Arrays.asList("Soccer"));
        football.setParent(sports);
        for (Tag tag : Arrays.asList(sports, football)) {
            // The last-modified time is set before putTag so the stored tag carries it.
            tag.setLastModified(new Timestamp(System.currentTimeMillis()));
            mTaggingRegistry.putTag(tag);
        }
        return user;
    }

    /**
     * Injects the shared loader, cache manager, tagging registry and tag cache before start, since
     * a search object's start fails when a dependency it needs is missing; returns the started
     * component so calls can be chained.
     */
    private <T extends AbstractNurseryService> T start(T pComponent) throws Exception {
        Injector.inject(pComponent, mObjectLoader, mCacheManager, mTaggingRegistry, mTagCache);
        pComponent.start();
        return pComponent;
    }

    private SearchObjectFactory startSearchObjects() throws Exception {
        // The plug-in registry goes only to the article search object, with the title-words
        // plug-in in it.
        IndexerPluginServiceRegistry registry = new IndexerPluginServiceRegistry();
        registry.register(new TitleWordsPlugin());
        ArticleSearchObject articles = new ArticleSearchObject();
        // The occurrence helper and, for sections, the type manager are set by hand before start;
        // the tests show start failing without them.
        articles.setOccurrenceHelper(new OccurrenceHelper());
        articles.setIndexerPluginServiceRegistry(registry);
        SectionSearchObject sections = new SectionSearchObject();
        sections.setTypeManager(mTypeManager);
        SearchObjectFactory factory = new SearchObjectFactory();
        // Each object is registered under its own getType, the key that getSearchObjectFor looks
        // up later.
        for (SearchObject<?> searchObject : Arrays.<SearchObject<?>>asList(start(articles), start(new PersonSearchObject()),
                start(sections), start(new TagSearchObject()))) {
            factory.addSearchObject(searchObject.getType(), searchObject);
        }
        return factory;
    }

    /**
     * Indexes each object, given as "type:id" or for a tag "tag:identifier", prints its document
     * and posts it to Solr, then commits.
     */
    @SuppressWarnings("unchecked")
    private void index(SearchObjectFactory pFactory, String... pObjects) throws Exception {
        // All documents are gathered in one add element so a single request indexes them all.
        StringBuilder add = new StringBuilder("<add>");
        for (String object : pObjects) {
            // The limit of 2 splits only at the first colon: "article:100" gives article and 100,
            // "tag:tag:sports/football" gives tag and tag:sports/football.
            String[] parts = object.split(":", 2);
            SearchObject<Object> searchObject = pFactory.getSearchObjectFor(parts[0]);
            boolean tag = SearchObject.TAG_TYPE.equals(parts[0]);
            // Tags have no numeric id, so 0 and the identifier are passed; other types parse the
            // id and pass no identifier, and an id that is not a number throws
            // NumberFormatException and ends the run.
            String content = searchObject.getContent(searchObject.getObject(parts[0], tag ? 0 : Integer.parseInt(parts[1]),
                    tag ? parts[1] : null, new IndexConfiguration("published", "draft")));
            // Empty content means no document, as the tests expect for a virtual section; it
            // prints as (none) and adds nothing to the request.
            System.out.println("Document " + object + ": " + (content.isEmpty() ? "(none)" : content));
            // The XML declaration of each document is stripped, since a declaration inside the add
            // element would not be well-formed XML.
            add.append(content.replaceFirst("<\\?xml[^>]*>", ""));
        }
        PostMethod post = new PostMethod(mSolrURI.resolve("update?commit=true").toString());
        post.setRequestEntity(new StringRequestEntity(add.append("</add>").toString(), "text/xml", "UTF-8"));
        try {
            // Prints the HTTP status code; a failing status is only printed, not thrown.
            System.out.println("Solr /update: " + mHttpClient.executeMethod(post));
        } finally {
            // Releasing in finally returns the connection to the shared client even if the request
            // fails, so the search engine can use it afterwards.
            post.releaseConnection();
        }
    }

    private void search(String[] pExpressions) throws Exception {
        SearchParser parser = new SearchParser();
        parser.setObjectLoader(mObjectLoader);
        SolrDelegatingSearchEngine engine = new SolrDelegatingSearchEngine();
        engine.setHttpClient(mHttpClient);
        engine.setSolrURI(mSolrURI);
        // Started before the first query, with the same HTTP client and core URI used for
        // indexing.
        engine.start();
        for (String expression : pExpressions) {
            System.out.println();
            System.out.println("Expression: " + expression);
            try {
                // Parse errors and refused requests are printed and the loop goes on to the next
                // expression; any other exception leaves main.
                SearchParserResult result = parser.doParse(expression);
                System.out.println("Query: " + result.getQuery());
                engine.query(result, System.out, new SearchParameters(1, 10, "/", "/search", true, false));
            } catch (SearchParseException | ClientRequestException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        // Flushes the output that the engine wrote to System.out.
        System.out.flush();
    }

    /**
     * A small indexer plug-in: the number of words in an article's title, as "title_words_double".
     */
    private static final class TitleWordsPlugin implements IndexerPluginSpi, IndexerPlugin {

        /**
         * One object serves as both the service and the plug-in it creates.
         */
        public IndexerPlugin createPluginIndexer() {
            return this;
        }

        /**
         * Always enabled, so it runs for every indexed article.
         */
        public boolean isServiceEnabled() {
            return true;
        }

        public IndexerPluginSpi getProvider() {
            return this;
        }

        public Map<String, Value> getAdditionalIndexedFields(Article pArticle) {
            // Counts the runs between whitespace: "Hello world" gives 2, "Apple news, changed"
            // gives 3; the Integer is a Number, so the suffix is "_double", and with the
            // lower-cased name the field is title_words_double.
            return Collections.singletonMap("Title_Words", new Value(pArticle.getTitle().split("\\s+").length));
        }
    }
}
