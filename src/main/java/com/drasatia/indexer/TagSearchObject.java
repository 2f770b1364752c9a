/*
 * Builds Solr index documents for classification tags, looking each tag up by the external id
 * taken as a URI. getObject reads the tag from the injected tagging registry, and expireObject
 * drops the entry under the same URI from the injected cache. getContentElement then writes the
 * tag's id, name, aliases, root-to-tag path, scheme, parent and child count as fields.
 * startService checks that both injected fields are set.
 */
package com.drasatia.indexer;

import com.drasatia.classification.Tag;
import com.drasatia.classification.TagStructure;
import com.drasatia.classification.TaggingRegistry;
import com.drasatia.nursery.Inject;
import com.drasatia.search.index.IndexConfiguration;

import java.net.URI;
import java.util.Date;

import neo.util.cache.Cache;

import nu.xom.Element;

public final class TagSearchObject extends AbstractSearchObject<Tag> {

	@Inject
	private TaggingRegistry mTaggingRegistry;

	@Inject
	private Cache<URI, Object> mCache;

	@Override
	public Tag getObject(String pObjectType, int pObjectId, String pIxeExternalId,
			IndexConfiguration pConfiguration) {

		// The type and numeric id are ignored; a string that is not a valid URI makes URI.create
		// throw IllegalArgumentException.
		URI identifier = URI.create(pIxeExternalId);
		return mTaggingRegistry.getTag(identifier);
	}

	@Override
	public void expireObject(String pObjectType, int pObjectId, String pIxeExternalId) {
		URI identifier = URI.create(pIxeExternalId);
		// Uses the same URI key that getObject looks up, again ignoring type and numeric id.
		mCache.expireObject(identifier);
	}

	@Override
	public Date getLastModified(Tag pObject) {
		return pObject.getLastModified();
	}

	@Override
	public Element getContentElement(Tag pTag) {
		Element rootElement = createContentElement();
		addTextElement(rootElement, "id", getId(pTag));
		addTextElement(rootElement, "objectid", pTag.getIdentifier().toString());
		addEditURI(rootElement, pTag);
		addTextElement(rootElement, "title", pTag.getName());
		addTextElement(rootElement, "title_ngram", pTag.getName());
		addTextElement(rootElement, "contenttype", getContentType());
		addTagAliases(rootElement, pTag);
		addTagPath(rootElement, pTag);
		addTextElement(rootElement, "description", pTag.getDescription());
		rootElement.appendChild(createDateElement("lastmodifieddate", pTag.getLastModified()));

		// The cast throws ClassCastException if the structure is not a TagStructure.
		TagStructure tagStructure = (TagStructure) pTag.getTagStructure();
		addTextElement(rootElement, "tag_scheme", tagStructure.getScheme().toString());
		addTextElement(rootElement, "tag_scheme_name", tagStructure.getName());

		Tag parent = (Tag) pTag.getParent();
		if (parent != null) {
			addTextElement(rootElement, "tag_parent", parent.getIdentifier().toString());
		}

		addTextElement(rootElement, "tag_child_count", pTag.getChildrenCount(false));

		return rootElement;
	}

	private String getId(Tag pTag) {
		// The id is the content type and the tag ID joined by a colon: content type "tag" with ID
		// 42 gives "tag:42".
		return String.format("%s:%s", getContentType(), pTag.getID());
	}

	private void addTagPath(Element pRoot, Tag pTag) {
		StringBuilder builder = new StringBuilder();
		Tag tag = pTag;

		// Walks from the tag up to the root, prepending each name, so the root comes first: parent
		// "Sport" and tag "Football" give "Sport / Football".
		while (tag != null) {
			if (builder.length() > 0) {
				builder.insert(0, " / ");
			}
			builder.insert(0, tag.getName());
			tag = (Tag) tag.getParent();
		}
		addTextElement(pRoot, "tag_path", builder.toString());
	}

	private void addTagAliases(Element pRoot, Tag pTag) {
		for (String item : pTag.getAliases()) {
			addTextElement(pRoot, "tag_alias", item);
			// Each alias is also added as an extra title_ngram field, next to the one holding the
			// name.
			addTextElement(pRoot, "title_ngram", item);
		}
	}

	private void addTextElement(Element pRoot, String pField, Object pValue) {
		// A null value gives a field with no text.
		pRoot.appendChild(createSolrFieldElement(pField, pValue == null ? null : String.valueOf(pValue)));
	}

	@Override
	public String getType() {
		return SearchObject.TAG_TYPE;
	}

	protected void addEditURI(Element pRootElement, Tag pTag) {

		Element element = createSolrFieldElement("edit_uri",
				"drasatia/classification/tag/" + pTag.getIdentifier().toString());
		pRootElement.appendChild(element);
	}

	@Override
	protected void startService() throws Exception {
		// Checks the injected fields once at start, so a missing injection fails there and not
		// during indexing.
		super.startService();
		validateNotNull(mTaggingRegistry, "TaggingRegistry");
		validateNotNull(mCache, "Cache");
	}
	
}
