package com.drasatia.indexer;

import com.drasatia.search.index.IndexConfiguration;

import java.util.Date;

import nu.xom.Element;

/**
 * Interface for search objects.
 */
public interface SearchObject<T> {

	/**
	 * These strings are the keys SearchObjectFactory files search objects under via getType(); two
	 * search objects returning the same value replace each other there.
	 */
	String ARTICLE_TYPE = "article";
	String PERSON_TYPE = "person";
	String SECTION_TYPE = "section";
	String POSTING_TYPE = "posting";
	/**
	 * Tag objects are looked up by the external id parsed as a URI rather than by the numeric id.
	 */
	String TAG_TYPE = "tag";

	/**
	 * Returns the search object based on the provided parameters.
	 * 
	 * @param pObjectType
	 *            Type of object to return, used internally by the search object
	 * @param pObjectId
	 *            Id of the object to get
	 * @param pIxeExternalId
	 *            IXE_EXTERNAL_ID from the event
	 * @param pConfiguration
	 *            Index configuration
	 * @return The object specified
	 */
	T getObject(String pObjectType, int pObjectId, String pIxeExternalId,
			IndexConfiguration pConfiguration);

	/**
	 * Expires a certain object to force a reload.
	 * 
	 * @param pObjectType
	 *            Type of object to expire
	 * @param pObjectId
	 *            The id of the object
	 * @param pIxeExternalId
	 *            The external id, might be needed in some cases but not always
	 */
	void expireObject(String pObjectType, int pObjectId, String pIxeExternalId);

	/**
	 * Returns the last modified date
	 * 
	 * @param pObject
	 *            Object of type T to use for lookup
	 * @return the lastModifiedDate
	 */
	Date getLastModified(T pObject);

	/**
	 * Returns the xml content from the provided object.
	 * 
	 * @param pObject
	 *            Object to return XML content for.
	 * @return the XML to index to solr
	 */
	String getContent(T pObject);

	/**
	 * Returns the xml content from the provided object as an {@link Element}.
	 * 
	 * @param pObject
	 *            Object to return XML content for.
	 * @return the XML to index to solr
	 */
	Element getContentElement(T pObject);

	/**
	 * @return The content type for this search object, used for deciding which getObject to use.
	 */
	String getType();

	/**
	 * @return The content type for content added by this search object.
	 */
	String getContentType();
}
