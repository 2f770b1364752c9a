package com.drasatia.indexer;

import java.sql.Timestamp;
import java.util.Date;

import neo.xredsys.api.Section;
import neo.xredsys.api.Type;
import neo.xredsys.api.TypeManager;
import neo.xredsys.api.VirtualSection;

import nu.xom.Element;

/**
 * SearchObject for sections.
 */
public class SectionSearchObject extends AbstractIOObjectSearchObject<Section> {

	private TypeManager mTypeManager;

	public TypeManager getTypeManager() {
		return mTypeManager;
	}

	public void setTypeManager(TypeManager pTypeManager) {
		mTypeManager = pTypeManager;
	}

	@Override
	protected void startService() throws Exception {
		super.startService();
		// Startup fails without a type manager, since state names are resolved through it.
		validateNotNull(getTypeManager(), "typeManager");
	}

	@Override
	public Date getLastModified(Section pObject) {
		return pObject.getLastModified();
	}

	@Override
	public Element getContentElement(Section pSection) {

		/* Return null for all virtual sections */
		if (pSection instanceof VirtualSection) {
			// Virtual sections yield no document, so callers must handle a null element.
			return null;
		}

		Element rootElement = createContentElement();
		addPublicationElement(rootElement, pSection);
		rootElement.appendChild(createSolrFieldElement("title", pSection.getName()));
		// The name is indexed twice, as title and as title_ngram.
		rootElement.appendChild(createSolrFieldElement("title_ngram", pSection.getName()));
		addIdElement(rootElement, pSection);
		addEditURIElement(rootElement, pSection);
		addSourceAndSourceId(rootElement, pSection.getSource(), pSection.getSourceId());

		// Content type
		rootElement.appendChild(createSolrFieldElement("contenttype", getContentType()));

		// State
		String state = getTypeManager()
			.getType(Type.SectionStateType, pSection.getState())
			.getName();
		// "notPublished" is indexed as "draft", matching the state name entities use for
		// unpublished work.
		if ("notPublished".equals(state)) {
			state = "draft";
		}
		rootElement.appendChild(createSolrFieldElement("state", state));

		// Section path
		String path = getSectionPath(pSection);
		rootElement.appendChild(createSolrFieldElement("sectionpath", path));

		// Creation date
		rootElement.appendChild(createDateElement("creationdate", pSection.getCreationDate()));

		// Add publish date if present
		Timestamp publishDate = pSection.getPublishDate();
		if (publishDate != null) {
			rootElement.appendChild(createDateElement("publishdate", publishDate));
		}

		// Last modified date
		rootElement.appendChild(createDateElement("lastmodifieddate", pSection.getLastModified()));

		// Ancestor sections
		Section section = pSection.getParent();
		// One ancestorsection field is added per parent up to the root, excluding the section
		// itself; e.g. section 7 under 3 under root 1 gives 3 and 1.
		while (section != null) {
			rootElement.appendChild(createSolrFieldElement("ancestorsection", Integer
				.toString(section.getId())));
			section = section.getParent();
		}

		// Add protection domain
		addProtectionDomainElement(rootElement, pSection);

		return rootElement;
	}

	/**
	 * Returns a string representation of the path. It starts at the root section and continues
	 * towards the specified section.
	 * 
	 * @param pSection
	 *            Section to start with
	 * @return A "/" separated string representing the section path.
	 */
	private String getSectionPath(Section pSection) {

		// Root is last when walking up the parents, so insert at the front.
		StringBuilder builder = new StringBuilder();
		Section section = pSection;

		while (section != null) {
			if (builder.length() > 0) {
				// Names are joined root first, e.g. root "Home" with child "News" gives "Home /
				// News".
				builder.insert(0, " / ");
			}
			builder.insert(0, section.getName());
			section = section.getParent();
		}
		return builder.toString();
	}

	@Override
	public String getType() {
		return SearchObject.SECTION_TYPE;
	}
}
