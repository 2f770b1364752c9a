package com.drasatia.indexer;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import neo.xredsys.api.Person;
import neo.xredsys.api.User;

import nu.xom.Element;

/**
 * Factory for indexing {@link Person}.
 */
public class PersonSearchObject extends EntitySearchObject<Person> {

	@Override
	public Date getLastModified(Person pPerson) {
		return pPerson.getLastModified();
	}

	/**
	 * Builds the Solr document for the person, including its contact details and dates.
	 */
	@Override
	public Element getContentElement(Person pPerson) {

		Element rootElement = createContentElement();
		addPublicationElement(rootElement, pPerson);
		// The person's name is indexed as title here and again as "name" among the child elements
		// below.
		rootElement.appendChild(createSolrFieldElement("title", pPerson.getName()));
		addIdElement(rootElement, pPerson);
		addEditURIElement(rootElement, pPerson);
		addStateElement(rootElement, pPerson);
		addContentTypeElement(rootElement, pPerson);
		addSourceAndSourceId(rootElement, pPerson.getSourceName(), pPerson.getSourceId());

		rootElement.appendChild(createSolrFieldElement("summary", pPerson.getDescription()));

		// Add stuff that are child elements
		addChildElements(rootElement, pPerson.getUserName(), "username", pPerson);
		addChildElements(rootElement, pPerson.getFirstName(), "firstname", pPerson);
		addChildElements(rootElement, pPerson.getSurName(), "surname", pPerson);
		addChildElements(rootElement, pPerson.getAddress(), "address", pPerson);
		addChildElements(rootElement, pPerson.getOccupation(), "occupation", pPerson);
		addChildElements(rootElement, pPerson.getPhonePrivate(), "phoneprivate", pPerson);
		addChildElements(rootElement, pPerson.getPhoneMobile(), "phonemobile", pPerson);
		addChildElements(rootElement, pPerson.getName(), "name", pPerson);
		addChildElements(rootElement, pPerson.getEmailAddress(), "emailaddress", pPerson);

		// Only persons that are users get a status field; it is skipped when the user has no
		// status.
		if (pPerson.isUser()) {
			User user = getObjectLoader().getUser(pPerson.getId(), pPerson.getOwnerPublicationId());
			if (user.getStatus() != null) {
				addChildElements(rootElement, user.getStatus().getName(), "status", pPerson);
			}
		}

		addDatesElements(rootElement, pPerson);

		// Add section
		addRootSectionElement(rootElement, pPerson);

		// Add protection domain
		addProtectionDomainElement(rootElement, pPerson);

		return rootElement;
	}

	/**
	 * Adds child elements to the provided root element for the value that has been passed. The
	 * object will be converted to a String in the process.
	 * 
	 * @param pRootElement
	 *            Element to add the field to
	 * @param pValue
	 *            Object to index
	 * @param pName
	 *            Name to add the field with
	 * @param pPerson
	 *            Person to index
	 */
	private void addChildElements(Element pRootElement, Object pValue, String pName,
			Person pPerson) {

		// A null value is skipped here, so callers can pass optional getters without checks.
		if (pValue != null) {
			List<Element> fieldElements = createFieldElements(pName, pValue);
			for (Element fieldElement : fieldElements) {
				appendChild(pRootElement, fieldElement, pName, pValue, pPerson);
			}
		}
	}

	/**
	 * Appends a child to the root element if it is not null, otherwise logs a warning.
	 */
	private void appendChild(Element pRootElement, Element pFieldElement, String pName,
			Object pValue, Person pPerson) {

		if (pFieldElement == null) {
			mLogger.warn(String.format("FieldElement null for field \"%s\" of article with ID %s "
					+ "with value %s", pName, pPerson.getId(), pValue));
		} else {
			pRootElement.appendChild(pFieldElement);
		}
	}

	@Override
	protected List<Element> createSingleFieldElements(String pKey, Object pValue) {

		// The "status" key, matched case-insensitively, is indexed under "status_enum" with the
		// value's string form, e.g. key "Status" with value "active" gives field status_enum =
		// "active".
		if ("status".equalsIgnoreCase(pKey)) {
			return Collections.singletonList(createSolrFieldElement(pKey.toLowerCase() + "_enum",
					pValue.toString()));
		} else {
			return super.createSingleFieldElements(pKey, pValue);
		}
	}

	@Override
	public String getType() {
		return SearchObject.PERSON_TYPE;
	}
}
