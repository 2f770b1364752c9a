/*
 * Base for indexing objects that the object loader can fetch. It loads an object, or drops it from
 * the cache, using a key built from a type name and an id. It also appends fields shared by all
 * such objects to a `<doc>` root that a subclass builds: acl, publication, id with objectid, and
 * edit_uri. startService runs the parent start and then checks that the injected loader is set.
 */
package com.drasatia.indexer;

import com.drasatia.nursery.Inject;
import com.drasatia.search.index.IndexConfiguration;

import neo.xredsys.api.CacheManager;
import neo.xredsys.api.IOHashKey;
import neo.xredsys.api.IOObject;
import neo.xredsys.api.IOObjectImpl;
import neo.xredsys.api.ObjectLoader;
import neo.xredsys.api.ProtectionDomain;
import neo.xredsys.api.Publication;

import nu.xom.Element;

public abstract class AbstractIOObjectSearchObject<T extends IOObject> extends AbstractSearchObject<T> {

    /**
     * Used both to load the indexed object and to resolve its owner publication, so startService
     * checks this one before any indexing.
     */
    @Inject
    private ObjectLoader mObjectLoader;

    
    /**
     * Used only by expireObject, which removes a loaded object from this cache.
     */
    @Inject
    protected CacheManager mCacheManager;

    
    public ObjectLoader getObjectLoader() {
        return mObjectLoader;
    }

    
    public CacheManager getCacheManager() {
        return mCacheManager;
    }

    
    /**
     * pIxeExternalId and pConfiguration are not used here. The cast is unchecked, so pObjectType
     * must name a type that matches T, or the caller gets a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public T getObject(final String pObjectType, final int pObjectId, final String pIxeExternalId, IndexConfiguration pConfiguration) {
        IOHashKey hashKey = getHashKey(pObjectType, pObjectId);
        // The hash key is built exactly as in expireObject, so loading and expiring the same type
        // and id address the same cached entry.
        return (T)getObjectLoader().getObject(hashKey);
    }

    /**
     * Drops the cached entry under the same key that getObject loads by. pIxeExternalId plays no
     * part in the key.
     */
    public void expireObject(final String pObjectType, final int pObjectId, final String pIxeExternalId) {
        IOHashKey hashKey = getHashKey(pObjectType, pObjectId);
        getCacheManager().dropObject(hashKey);
    }
    
    /**
     * The type name is converted by stringToObjectType, and the third key part is fixed at -1 for
     * every key this class builds.
     */
    private IOHashKey getHashKey(final String pObjectType, final int pObjectId) {
        return new IOHashKey(IOObjectImpl.stringToObjectType(pObjectType), pObjectId, -1);
    }

    /**
     * Writes one "acl" field per protection domain, using the domain's toString as its text. An
     * object with no domains gets no acl field.
     */
    protected void addProtectionDomainElement(Element pRootElement, T pObject){
        for (ProtectionDomain domain : pObject.getProtectionDomains()) {
            Element protDomain = createSolrFieldElement("acl", domain.toString() );
            pRootElement.appendChild(protDomain);            
        }
    }


    protected void addPublicationElement(Element pRootElement, T pObject) {
            Publication publication = getPublication(pObject);
            String name = "";
            //Just a sanity check. The object should live in a publication; if not, an empty name is indexed.
            if(publication != null)
                name = publication.getName();
            Element element = createSolrFieldElement("publication", name);
            pRootElement.appendChild(element);
        }
        
    /**
     * The id is prefixed with the content type, e.g. "com.drasatia.<type>:42", while objectid holds
     * only "42".
     */
    protected void addIdElement(Element pRootElement, T pIOObject){
        Element element = createSolrFieldElement("id", getContentType()+":"+pIOObject.getId());
        pRootElement.appendChild(element);
        // objectid is always appended straight after id, so every document that carries the
        // prefixed id also carries the bare number.
        addObjectIdElement(pRootElement, pIOObject);
    }
    
    private void addObjectIdElement(Element pRootElement, T pIOObject) {
        Element element = createSolrFieldElement("objectid", String.valueOf(pIOObject.getId()));
        pRootElement.appendChild(element);
    }
    
    protected void addEditURIElement(Element pRootElement, T pIOObject){
        // Built from getType, not getContentType, so it carries no prefix. Subclasses may replace
        // the whole path, as ArticleSearchObject does.
        Element element = createSolrFieldElement("edit_uri","drasatia/"+getType()+"/"+pIOObject.getId());
        pRootElement.appendChild(element);
    }

    
    protected Publication getPublication(T pObject) {
        // Resolved through the owner publication id on every call.
        return getObjectLoader().getPublicationById(pObject.getOwnerPublicationId());
    }

    protected void startService() throws Exception {
        super.startService();
        
        // The parent start runs first, and only then is the loader checked.
        validateNotNull(getObjectLoader(), "ObjectLoader");
    }
    
    
}
