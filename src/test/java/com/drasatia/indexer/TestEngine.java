/*
 * Builds an in-memory content engine for the indexer and search tests. Loading the class registers
 * two person roles and two section states in the process-wide type manager. Each instance owns its
 * own cache manager, object loader, tag cache and tagging registry, and starts with a Home
 * section, a News section under it and one person. The section, person, article and tag factories
 * all store what they build in those shared objects, so search objects started through start or
 * factory see the same content. fields turns an indexed document back into a name-to-values map
 * for assertions.
 */
package com.drasatia.indexer;

import com.drasatia.classification.Tag;
import com.drasatia.classification.TagStructure;
import com.drasatia.classification.TaggingRegistry;
import com.drasatia.schedule.OccurrenceHelper;

import java.io.StringReader;
import java.net.URI;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import neo.nursery.AbstractNurseryService;
import neo.nursery.Injector;
import neo.util.cache.Cache;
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

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * Plays the content engine for the tests: content put into the stand-ins, and search objects
 * wired and started as the engine does it.
 */
public class TestEngine {

    public static final Type.Category ARTICLE_STATE = new Type.Category("articleState");
    public static final Type.Category CONTENT_TYPE = new Type.Category("contentType");
    /**
     * Person-article role types; ids 1 and 2 tell them apart within the role category, and both
     * are registered in the static block below.
     */
    public static final Type AUTHOR = new Type(Type.PersonArticleRoleType, 1, "author");
    public static final Type CREATOR = new Type(Type.PersonArticleRoleType, 2, "creator");
    /**
     * PUBLISHED, DRAFT and STORY are not added to the type manager below; they are only set
     * directly on articles.
     */
    public static final Type PUBLISHED = new Type(ARTICLE_STATE, 1, "published");
    public static final Type DRAFT = new Type(ARTICLE_STATE, 2, "draft");
    public static final Type STORY = new Type(CONTENT_TYPE, 1, "story");
    /**
     * One fixed instant for the creation and modification dates of everything put stores, so
     * indexed dates stay the same on every run.
     */
    public static final Timestamp CREATED = Timestamp.valueOf("2026-12-01 10:00:00");

    static {
        // Runs once per class load, so these types stay in the process-wide type manager for every
        // instance and for any other test that reads it. Section state 1 here is the state that
        // section() sets.
        TypeManager types = IOAPI.getAPI().getTypeManager();
        for (Type type : Arrays.asList(AUTHOR, CREATOR, new Type(Type.SectionStateType, 1, "published"),
                new Type(Type.SectionStateType, 2, "notPublished"))) {
            types.addType(type);
        }
    }

    /**
     * Field initializers run in textual order: the object loader needs the cache manager, the
     * registry needs the tag cache, and the sections and person below go through put into
     * mObjectLoader, so moving these lines would hand them null.
     */
    public final CacheManager mCacheManager = new CacheManager();
    public final ObjectLoader mObjectLoader = new ObjectLoader(mCacheManager);
    public final Cache<URI, Object> mTagCache = new Cache<URI, Object>();
    public final TaggingRegistry mTaggingRegistry = new TaggingRegistry(mTagCache);
    public final Section mHome = section(1, "Home", null);
    public final Section mNews = section(2, "News", mHome);
    public final Person mAuthor = person(10, "Ann Author");

    public TestEngine() {
        // Publication 1 matches the owner publication id that put gives every object; the
        // constructor runs after the field initializers, so mHome already exists.
        mObjectLoader.putPublication(new Publication(1, "daily", mHome));
    }

    /**
     * Stamps every object the same way before storing it under pType: owner publication 1, CREATED
     * for both dates, and a section protection domain whose value is the object's own id, so
     * article 3 gets section 3. Tests that need other domains replace the list after this call.
     */
    public <T extends IOObjectImpl> T put(String pType, T pObject, int pId) {
        pObject.setId(pId);
        pObject.setOwnerPublicationId(1);
        pObject.setCreationDate(CREATED);
        pObject.setLastModified(CREATED);
        pObject.getProtectionDomains().add(new ProtectionDomain("section", String.valueOf(pId)));
        mObjectLoader.putObject(pType, pObject);
        return pObject;
    }

    public Section section(int pId, String pName, Section pParent) {
        Section section = put("section", new Section(), pId);
        section.setName(pName);
        section.setParent(pParent);
        // State 1 is the section state registered as published in the static block.
        section.setState(1);
        return section;
    }

    public Person person(int pId, String pName) {
        Person person = put("person", new Person(), pId);
        person.setName(pName);
        // The user name is the lower-cased name with each space turned into a dot, so "Some Name"
        // becomes "some.name".
        person.setUserName(pName.toLowerCase().replace(' ', '.'));
        person.setReferenceState(new Type(null, 1, "created"));
        return person;
    }

    /**
     * Each article gets type STORY. pSections is copied into a resizable list, because the list
     * Arrays.asList returns has a fixed size; with no sections given the list is empty.
     */
    public Article article(int pId, String pTitle, Type pState, Section pHome, Section... pSections) {
        Article article = put("article", new Article(), pId);
        article.setTitle(pTitle);
        article.setState(pState);
        article.setType(STORY);
        article.setHomeSection(pHome);
        article.setSections(new ArrayList<Section>(Arrays.asList(pSections)));
        return article;
    }

    /**
     * Builds a relation to a person key only, never through the object loader, so pPersonId need
     * not belong to a stored person.
     */
    public static IORelation role(Type pRole, int pPersonId) {
        IORelation relation = new IORelation(new IOHashKey(IOObjectImpl.stringToObjectType("person"), pPersonId, -1));
        relation.setAttribute("role", pRole);
        return relation;
    }

    public Tag tag(int pId, String pName, Tag pParent) {
        // The identifier is "tag:news/" plus the id, and every tag gets its own TagStructure
        // object with the same URI and name.
        Tag tag = new Tag(pId, URI.create("tag:news/" + pId), new TagStructure(URI.create("tag:news"), "News tags"));
        tag.setName(pName);
        tag.setLastModified(CREATED);
        // setParent also adds the tag to the parent's child list, so a parent must be built before
        // its children.
        tag.setParent(pParent);
        mTaggingRegistry.putTag(tag);
        return tag;
    }

    /**
     * Sets nothing but the @Inject fields, then starts the component.
     */
    public <T extends AbstractNurseryService> T start(T pComponent) throws Exception {
        Injector.inject(pComponent, mObjectLoader, mCacheManager, mTaggingRegistry, mTagCache);
        // Starting only after injection lets start rely on the injected loader, cache manager,
        // registry and tag cache.
        pComponent.start();
        return pComponent;
    }

    public SearchObjectFactory factory(IndexerPluginServiceRegistry pRegistry) throws Exception {
        ArticleSearchObject articles = new ArticleSearchObject();
        articles.setOccurrenceHelper(new OccurrenceHelper());
        articles.setIndexerPluginServiceRegistry(pRegistry);
        SectionSearchObject sections = new SectionSearchObject();
        sections.setTypeManager(IOAPI.getAPI().getTypeManager());
        SearchObjectFactory factory = new SearchObjectFactory();
        // The components start in list order: articles, persons, sections, then tags; each is then
        // stored under the type it reports itself.
        for (AbstractSearchObject<?> searchObject : Arrays.asList(start(articles), start(new PersonSearchObject()),
                start(sections), start(new TagSearchObject()))) {
            factory.addSearchObject(searchObject.getType(), searchObject);
        }
        return factory;
    }

    /**
     * The document's fields, name to values in document order.
     */
    public static Map<String, List<String>> fields(String pXml) throws Exception {
        // A LinkedHashMap keeps the names in order of first appearance, and repeated names collect
        // their values in order. For example field a=1, b=2, a=3 gives {a=[1, 3], b=[2]}. Only
        // direct "field" children of the root are read, and getValue joins all of their text.
        Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
        Elements elements = new Builder().build(new StringReader(pXml)).getRootElement().getChildElements("field");
        for (int i = 0; i < elements.size(); i++) {
            Element field = elements.get(i);
            String name = field.getAttributeValue("name");
            if (!fields.containsKey(name)) {
                fields.put(name, new ArrayList<String>());
            }
            fields.get(name).add(field.getValue());
        }
        return fields;
    }
}
