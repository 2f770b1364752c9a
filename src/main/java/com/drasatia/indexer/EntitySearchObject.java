package com.drasatia.indexer;

import java.sql.Timestamp;

import neo.xredsys.api.Publication;
import neo.xredsys.api.ReferenceEntity;

import nu.xom.Element;

/**
 * Base class for a content search object. Takes care of state and contenttype.
 */
public abstract class EntitySearchObject<T extends ReferenceEntity> extends AbstractIOObjectSearchObject<T> {

	private static final String CREATED = "created";

	private static final String DRAFT = "draft";

	public int getId(ReferenceEntity pEntity) {
		return pEntity.getId();
	}

	/**
	 * Adds a solr field element named "state" with the state of the object based on the value
	 * returned from getReferenceState. Note that "created" will be returned as "draft" since that
	 * is the name that is indexed.
	 * 
	 * @param pRootElement
	 *            Root document element
	 * @param pEntity
	 *            Entity to use.
	 */
	protected void addStateElement(Element pRootElement, T pEntity) {
		// The raw reference state name is read here and then translated to the indexed name below.
		String state = pEntity.getReferenceState().getName();

		// Map created to draft
		if (CREATED.equals(state)) {
			// Entities in "created" are indexed as "draft", so a search on state "draft" finds
			// them and "created" never reaches the index.
			state = DRAFT;
		}
		pRootElement.appendChild(createSolrFieldElement("state", state));
	}

	/**
	 * Adds the contenttype element at the specified root and the provided entity.
	 * 
	 * @param pRootElement
	 *            Root element
	 * @param pEntity
	 *            Entity to add.
	 */
	protected void addContentTypeElement(Element pRootElement, T pEntity) {
		// The value comes from getContentType(), not from the entity, so every entity indexed by
		// one search object gets the same content type.
		pRootElement.appendChild(createSolrFieldElement("contenttype", getContentType()));
	}

	/**
	 * Adds the element for the root section at the specified root and the provided entity.
	 * 
	 * @param pRootElement
	 *            Root element
	 * @param pEntity
	 *            Entity to add.
	 */
	protected void addRootSectionElement(Element pRootElement, T pEntity) {

		// Section - use root section
		Publication publication = getObjectLoader()
			.getPublicationById(pEntity.getOwnerPublicationId());
		// The section field always holds the root section id of the owner publication, whatever
		// section the entity is used in.
		int id = publication.getRootSection().getId();
		pRootElement.appendChild(createSolrFieldElement("section", String.valueOf(id)));
	}

	/**
	 * Adds publishdate, creationdate and lastmodifieddate to the specified root object.
	 * 
	 * @param pRootElement
	 *            Root element in the Solr document
	 * @param pEntity
	 *            Entity to be indexed
	 */
	protected void addDatesElements(Element pRootElement, T pEntity) {

		// Add creation date
		pRootElement.appendChild(createDateElement("creationdate", pEntity.getCreationDate()));

		// Add publish date if present
		Timestamp publishDate = pEntity.getPublishDate();
		// publishdate is left out when there is none, while creationdate and lastmodifieddate are
		// always appended.
		if (publishDate != null) {
			pRootElement.appendChild(createDateElement("publishdate", publishDate));
		}

		pRootElement.appendChild(createDateElement("lastmodifieddate", pEntity.getLastModified()));
	}
}
