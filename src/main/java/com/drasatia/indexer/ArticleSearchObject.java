/*
 * Indexes articles. getObject loads through the base class and then returns either the article or
 * its published variant, whichever has a state the IndexConfiguration supports. getContentElement
 * appends fixed fields first, then type-defined field values, plugin fields, thumbnails, dates,
 * ACL and content summaries. Schedule values expand into one start and end date pair per
 * occurrence, which is why startService requires an OccurrenceHelper. startService also creates
 * one plugin per registered SPI into mPlugins; addFieldElements reads that list and stopService
 * clears it, so indexing belongs between start and stop.
 */
package com.drasatia.indexer;

import com.drasatia.common.util.UTCFormatUtil;
import com.drasatia.domain.ContentSummary;
import com.drasatia.domain.Link;
import com.drasatia.domain.PropertyDescriptor;
import com.drasatia.domain.collection.CollectionValue;
import com.drasatia.domain.schedule.Occurrence;
import com.drasatia.domain.schedule.Schedule;
import com.drasatia.schedule.OccurrenceHelper;
import com.drasatia.search.index.IndexConfiguration;
import com.drasatia.search.index.IndexerPlugin;
import com.drasatia.search.index.Value;
import com.drasatia.search.index.spi.IndexerPluginSpi;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import neo.xredsys.PoolEntry;
import neo.xredsys.api.Article;
import neo.xredsys.api.IOAPI;
import neo.xredsys.api.IOHashKey;
import neo.xredsys.api.IORelation;
import neo.xredsys.api.NoSuchObjectException;
import neo.xredsys.api.Person;
import neo.xredsys.api.Section;
import neo.xredsys.api.Type;
import neo.xredsys.api.transformer.StringEceArrayTransformer;
import neo.xredsys.api.util.ArticleUtils;
import neo.xredsys.content.type.ArticleType;
import neo.xredsys.content.type.Field;

import nu.xom.Element;

import org.apache.commons.collections.Transformer;
import org.apache.commons.collections.functors.NOPTransformer;
import org.apache.commons.lang.Validate;

public class ArticleSearchObject extends AbstractIOObjectSearchObject<Article> {

    /**
     * Optional. When no registry is set, startService builds an empty plugin list.
     */
    private IndexerPluginServiceRegistry mIndexerPluginServiceRegistry;
    /**
     * Required, because startService rejects a null helper and schedule fields depend on it.
     */
    private OccurrenceHelper mOccurrenceHelper;
    /**
     * Null until startService runs and again after stopService.
     */
    private List<IndexerPlugin> mPlugins;


    
    public void setIndexerPluginServiceRegistry(
    		IndexerPluginServiceRegistry pIndexerPluginServiceRegistry) {
		this.mIndexerPluginServiceRegistry = pIndexerPluginServiceRegistry;
	}


	public IndexerPluginServiceRegistry getIndexerPluginServiceRegistry() {
		return mIndexerPluginServiceRegistry;
	}


	/**
	 * @return The {@link OccurrenceHelper} for rendering the occurrences on the schedule.
	 */
	public OccurrenceHelper getOccurrenceHelper() {
		return mOccurrenceHelper;
	}


	/**
	 * @param pOccurrenceHelper The {@link OccurrenceHelper} for rendering the occurrences on the schedule.
	 */
	public void setOccurrenceHelper(OccurrenceHelper pOccurrenceHelper) {
		this.mOccurrenceHelper = pOccurrenceHelper;
	}


	/**
	 * Tries the loaded article's own state first. If that state is not supported and the article
	 * is staged, it tries the published variant's state. Otherwise it throws
	 * NoSuchObjectException, so the article is not indexed. For example, a staged article in an
	 * unsupported state whose published variant is in a supported state indexes the published
	 * variant.
	 */
	@Override
    public Article getObject(
    		final String pObjectType, 
    		final int pObjectId, 
    		final String pIxeExternalId, 
    		final IndexConfiguration pConfiguration) {
		Article article = super.getObject(
				pObjectType, 
				pObjectId, 
				pIxeExternalId, 
				pConfiguration);
		String state = article.getState().getName();

		if (pConfiguration.supportsArticleState(state)) {
			return article;
		}
        
        if (article.isStaged()) {
            Article publishedVariant = article.getPublishedVariant();
            String publishedStateName = publishedVariant.getState().getName();
            if (pConfiguration.supportsArticleState(publishedStateName)) {
                return publishedVariant;
            }
        }
        
        throw new NoSuchObjectException("Article exists, but is in an unsupported state", 1, pObjectId);
    }

    @Override
    public Date getLastModified(Article pArticle) {
        return pArticle.getLastModified();
    }

    private void addAuthorElements(Element pRootElement, IORelation[] pRoleKeepers) {
        // Passing false lets every relation with the author role add an "author" field.
        addPersonElements(
                pRootElement, 
                "author", 
                pRoleKeepers, 
                getType(Type.PersonArticleRoleType, "author"), 
                false);
    }
    
    /**
     * Only the first creator relation that resolves to a person is written, as both "creator" and
     * "creator_username". Both loops walk the relations in the same order and skip missing persons
     * alike, so the two fields name the same person.
     */
    private void addCreatorElements(Element pRootElement, IORelation[] pRoleKeepers){
        Type creator = getType(Type.PersonArticleRoleType, "creator");
        
        addPersonElements(
                pRootElement, 
                "creator", 
                pRoleKeepers, 
                creator, 
                true);
        addCreatorUserNameElements(pRootElement, pRoleKeepers, creator);
    }
    
    /**
     * Writes the last editor's name when one exists. In every other case, a null editor,
     * NoSuchObjectException (logged at info) or any other exception (logged at warn with its
     * trace), it appends an empty last_edited_by field instead, so the field is present for every
     * article.
     */
    private void addLastEditedByElements(Element pRootElement, Article pArticle) {
    	try {
			Person p = pArticle.getLastEditedBy();
			if (p != null) {
				addPersonElements(pRootElement, "last_edited_by", new Person[]{p});
				return;
			}
		} catch (NoSuchObjectException ex){
			mLogger.info(String.format("Unable to get last edited by for article: %s: %s", pArticle.getId(), ex.getMessage()));
		}catch (Exception ex) {
			mLogger.warn(String.format("Unable to get last edited by for article: %s", pArticle.getId()), ex);
		}
    	pRootElement.appendChild(createSolrFieldElement("last_edited_by", null));
    }
    
    protected Type getType(Type.Category pCategory, String typeName) {
        // Looked up through the global API on each call, with no caching here.
        return IOAPI.getAPI().getTypeManager().getType(pCategory, typeName);
    }
    
    private Person getPerson(final IOHashKey pHashKey) {
        // The load runs inside doPrivileged, so it uses this code's permissions rather than the
        // caller's. A person that no longer exists comes back as null, and the callers skip it.
        return AccessController.doPrivileged(new PrivilegedAction<Person>() {

            public Person run() {
                try {
                    return getObjectLoader().getPerson(pHashKey.getObjectId());
                } catch (NoSuchObjectException pEx) {
                    return null;
                }
            }
        });
    }

    private void addPersonElements(Element pRootElement, String pElementName, Person[] pPersons) {
        for (Person person : pPersons) {
            pRootElement.appendChild(createSolrFieldElement(pElementName, person.getName()));
        }
    }
    
    private void addPersonElements(Element pRootElement, String pElementName, IORelation[] pRoleKeepers, Type pRelationType, boolean pIsCreatorElement) {
        for (IORelation relation : pRoleKeepers) {
            // A relation matches when its "role" attribute equals the requested role type.
            if (pRelationType.equals(relation.getAttribute("role"))) {
                Person person = getPerson(relation.getRight());
                if (person != null) {
                    pRootElement.appendChild(createSolrFieldElement(pElementName, person.getName()));
                    //Only process one element
                    if(pIsCreatorElement){
                        return;
                    }
                    
                }
            }
        }
    }
    
    private void addCreatorUserNameElements(Element pRootElement, IORelation[] pRoleKeepers, Type pRelationType) {
        for (IORelation relation : pRoleKeepers) {
            if (pRelationType.equals(relation.getAttribute("role"))) {
                Person person = getPerson(relation.getRight());
                if (person != null) {
                    pRootElement.appendChild(createSolrFieldElement("creator_username", person.getUserName()));
                    return;
                }
            }
        }
    }

    /**
     * Writes the home section id and name, then every section together with all of its ancestors.
     * The TreeSet removes duplicates and sorts the ids ascending. For example, sections 7 (parent
     * 3, root 1) and 5 (parent 3) give section fields 1, 3, 5, 7.
     */
    private void addSectionElements(Element pRootElement, Article pArticle) {
        pRootElement.appendChild(createSolrFieldElement("home_section", String.valueOf(pArticle.getHomeSectionId())));
        pRootElement.appendChild(createSolrFieldElement("home_section_name", pArticle.getHomeSection().getName()));
        
        Set<Integer> sectionIds = new TreeSet<Integer>();
        for (Section section : pArticle.getSections()) {
            sectionIds.add(section.getId());
            // The parent is assigned before the test, so the walk adds each ancestor and stops
            // once getParent returns null.
            for (Section parent = section; (parent = parent.getParent()) != null;) {
                sectionIds.add(parent.getId());
            }
        }
        
        for (Integer id : sectionIds) {
            pRootElement.appendChild(createSolrFieldElement("section", String.valueOf(id)));
        }
    }

    
    private void addSummaryElement(Element pRootElement, Article pArticle) {
        pRootElement.appendChild(createSolrFieldElement("summary", ArticleUtils.getSummary(pArticle)));
    }
    
        
    /**
     * Does nothing for an article without an article type, and plugins run only inside that
     * branch. A field with no value falls back to its default, and fields with neither are
     * skipped.
     */
    private void addFieldElements(Element pRootElement, Article pArticle) {
    	if (pArticle.getArticleType() != null) {
    		for (Field field : pArticle.getArticleType().getFields()) {
    			Object value = pArticle.getFieldValue(field.getName());
    			if (value == null) {
    				value = field.getDefaultValue();
    			}
    			if (value != null) {
    				List<Element> fieldElements = createFieldElements(field.getType(), field.getName(), value);
    				for (Element fieldElement : fieldElements) {
                        if (fieldElement != null) {
                            pRootElement.appendChild(fieldElement);
                        }
                    }
                }
            }
            // Each enabled plugin adds one element per value string, named by the lower-cased key
            // plus the suffix from its Value. A failed element is logged and the next value is
            // tried. NoSuchObjectException drops that plugin's remaining fields, while any other
            // exception propagates out of getContentElement.
            for (IndexerPlugin indexerPlugin : getIndexerPlugins()) {
                //Only add if the plugin is enabled
                if(indexerPlugin.getProvider().isServiceEnabled()) {
                    try {
                        Map<String, Value> fieldsMap = indexerPlugin.getAdditionalIndexedFields(pArticle);
                        if (fieldsMap != null) {
                            for (Map.Entry<String, Value> entry : fieldsMap.entrySet()) {
                                for (String value : entry.getValue().getValues()) {
                                    String elementName = entry.getKey().toLowerCase() + entry.getValue().getTypeAsSolrFieldSuffix();
                                    
                                    try {
                                        pRootElement.appendChild(createSolrFieldElement(elementName, value));
                                    } catch (Exception pCaught) {
                                        mLogger.error("Error in creating element with the name '"+elementName+"' for article with id '" + pArticle.getId() + "'!", pCaught);
                                    }
                                }
                            }
                        }
                    } catch (NoSuchObjectException e) {
                        //Silently ignore unknown content
                    }

                }
            }
            
            
            
        }
        
	}
    
    private List<IndexerPlugin> getIndexerPlugins() {
        return mPlugins;
    }

	private void addImageElement(Element pElement, Article pArticle) {
		// Each thumbnail article is checked separately, so several thumbnail_id fields can be
		// written.
		List<Article> thumbnails = ArticleUtils.getThumbnailArticles(pArticle, getObjectLoader());
		for (Article thumb : thumbnails) {
			populateImageElement(pElement, thumb);
		}
	}

	/**
	 * Writes thumbnail_id only when the binary field holds a Link whose MIME type starts with
	 * "image", such as "image/png".
	 */
	private void populateImageElement(Element pRootElement, Article pArticle) {
	    ArticleType articleType = pArticle.getArticleType();
        Field binaryField = articleType.getBinaryField();
        Link link = null;
        if (binaryField != null) {
            link = (Link) pArticle.getFieldValue(binaryField.getName());
        }
        
        if (link != null && link.getMimeType().startsWith("image")) {
            pRootElement.appendChild(createSolrFieldElement("thumbnail_id", String.valueOf(pArticle.getId())));
        }
	}

    /**
     * Fields appear in the document in the order of these calls. Only a failure while adding
     * content summaries is caught; it is logged and the document is still returned without them.
     * Exceptions from the earlier steps propagate.
     */
    public Element getContentElement(Article pArticle) {
        
        Element rootElement = createContentElement();
        addPublicationElement(rootElement, pArticle);
        addIdElement(rootElement, pArticle);
        addEditURIElement(rootElement, pArticle);
        rootElement.appendChild(createSolrFieldElement("title", pArticle.getTitle()));
        // A staged article gets "-published" appended, so a state named "draft" becomes
        // "draft-published". An article without a state gets no state field.
        Type state = pArticle.getState();
        String stateName = "";
        if (state != null) {
        	stateName = state.getName();
        	if (pArticle.isStaged()) {
        		stateName = stateName+"-published";
        	}
			rootElement.appendChild(createSolrFieldElement("state", stateName));
		}
        
        Type type = pArticle.getType();
        if(type != null)
            rootElement.appendChild(createSolrFieldElement("contenttype", type.getName()));
        addSourceAndSourceId(rootElement, pArticle.getSource(), pArticle.getSourceId());
        addSummaryElement(rootElement, pArticle);
        IORelation[] roleKeepers = pArticle.getRoleKeepers();
        addAuthorElements(rootElement, roleKeepers);
        addCreatorElements(rootElement, roleKeepers);
        addLastEditedByElements(rootElement, pArticle);
        addSectionElements(rootElement, pArticle);
        addFieldElements(rootElement, pArticle);
        addImageElement(rootElement, pArticle);

        addDatesElements(rootElement, pArticle);
        addProtectionDomainElement(rootElement, pArticle);
        try {
            addContentSummaryElements(rootElement, pArticle);
        } catch (Exception pException) {
            mLogger.error("Error while adding content summaries. Content summaries for article with id " + pArticle.getId() + " will not be indexed.", pException);
        }
        return rootElement;
    }



    /**
     * A Schedule expands into occurrence dates. A CollectionValue is indexed by its string, so it
     * gets the _text suffix, and a null string returns null, which createFieldElements ignores.
     * Everything else goes to the base logic.
     */
    protected List<Element> createSingleFieldElements(final String pKey, final Object pValue) {
    	if (pValue instanceof Schedule) {
    		Schedule schedule = (Schedule) pValue;
    		return createScheduleFieldElement(pKey, schedule);
		} else {
		    if(pValue instanceof CollectionValue){
	             CollectionValue collectionValue = (CollectionValue)pValue;
	             String value = collectionValue.getValue();
	             if(value == null){
	                 return null;
	             }
		        return super.createSingleFieldElements(pKey, value);
		    }
			return super.createSingleFieldElements(pKey, pValue);
		}
	}
    
    /**
     * The key arrives already lower-cased from createFieldElements. Each occurrence joins its date
     * with its start and end times in its own time zone, and both are written in UTC form. For
     * example, three occurrences give six fields, and no occurrences give an empty list. The
     * suffix is "_tdate", not the "_schedule" from getFieldTypeAsString.
     */
    protected List<Element> createScheduleFieldElement(String pElement, Schedule pSchedule) {
		List<Element> eventFields = new ArrayList<Element>();
		List<Occurrence> occurrences = mOccurrenceHelper.generateOccurrences(pSchedule);
		for (Occurrence occurrence : occurrences) {
	        Date startDateTime = occurrence.getDate().toDateTime(occurrence.getStartTime(), occurrence.getTimeZone()).toDate();
	        Date endDateTime = occurrence.getDate().toDateTime(occurrence.getEndTime(), occurrence.getTimeZone()).toDate();
	        
		    //Setup the two dates. Start and end date.
	        eventFields.add(createSolrFieldElement(pElement+"_start_tdate",UTCFormatUtil.fromUTC(startDateTime)));
	        eventFields.add(createSolrFieldElement(pElement+"_end_tdate",UTCFormatUtil.fromUTC(endDateTime)));
        	
        	
        }
		return eventFields;
	}
    
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void addContentSummaryElements(Element pRootElement, Article pArticle) {
		// The summaries map is fetched again for each key, and its lists are cast through a raw
		// List.
		for (String relationTypeName : pArticle.getContentSummaries().keySet()) {
			for (ContentSummary contentSummary : (List<ContentSummary>) (List) pArticle.getContentSummaries().get(relationTypeName)) {
				addContentSummaryElements(pRootElement, relationTypeName, contentSummary, pArticle);
			}
		}
	}
	
	private boolean isLinkInternal(Link pLink) {
		boolean internal = false;
		try {
			IOHashKey.valueOf(pLink.getHref());
			internal = true;
		} catch (IllegalArgumentException illEx) {
			
		}
		return internal;
	}


	/**
	 * Field keys are "<relation type>.<property>", so relation "related" with property "title" and
	 * a String value ends up as "related.title_text". Null properties are skipped, and null
	 * elements are logged rather than appended.
	 */
	private void addContentSummaryElements(Element pRootElement, String pRelationTypeName, ContentSummary pContentSummary, Article pArticle) {
		for (PropertyDescriptor propertyDescriptor : pContentSummary.getDescriptor().getPropertyDescriptors()) {
		    Object value = pContentSummary.getProperty(propertyDescriptor);
		    if (value != null) {
    		    for (Element fieldElement : createFieldElements(pRelationTypeName + "." + propertyDescriptor.getName(), value)) {
    				if (fieldElement == null) {
    				    mLogger.warn(String.format("FieldElement null for field \"%s\" of article with ID %s with value %s", propertyDescriptor.getName(), pArticle.getId(), value));
    				} else {
                        pRootElement.appendChild(fieldElement);    				    
    				}
    			}
            }
		}
	}
	

	Transformer getStringListTransformer() {
		return new StringEceArrayTransformer(NOPTransformer.getInstance());
	}

    /**
     * Creation, publish and last-modified dates are written only when set. Activate and expire
     * dates are always written, falling back to clones of the INVALID constants, because Date is
     * mutable and the shared constants must not be handed out.
     */
    protected void addDatesElements(Element pRootElement, Article pArticle) {
        if (pArticle.getCreationDate() != null) {
            pRootElement.appendChild(createDateElement("creationdate", pArticle.getCreationDate()));
        }
        if (pArticle.getPublishDate() != null) {
            pRootElement.appendChild(createDateElement("publishdate", pArticle.getPublishDate()));
        }
        if (pArticle.getLastModified() != null) {
            pRootElement.appendChild(createDateElement("lastmodifieddate", pArticle.getLastModified()));
            
        }
        pRootElement.appendChild(createDateElement("activatedate", (pArticle.getActivateDate() != null ? pArticle.getActivateDate() : (Date)PoolEntry.INVALID_ACTIVATEDATE.clone())));
        pRootElement.appendChild(createDateElement("expiredate", (pArticle.getExpireDate() != null ? pArticle.getExpireDate() : (Date)PoolEntry.INVALID_EXPIREDATE.clone())));
    }

    public Timestamp getLastModifiedDate(Article pArticle) {
        // Returns the same value as getLastModified, but typed as Timestamp.
        return pArticle.getLastModified();
    }

    public int getId(Article pArticle) {
        return pArticle.getId();
    }

	@Override
	public String getType() {
		return "article";
	}


	/**
	 * Overrides the "com.drasatia." prefix, so the id field reads e.g. "article:42".
	 */
	@Override
	public String getContentType() {
		return getType();
	}


	/**
	 * Uses "drasatia/content/42" instead of the base "drasatia/article/42".
	 */
	@Override
	protected void addEditURIElement(Element pRootElement, Article pIOObject) {
		Element element = createSolrFieldElement("edit_uri","drasatia/content/"+pIOObject.getId());
		pRootElement.appendChild(element);
	}


    /* (non-Javadoc)
     * @see com.drasatia.indexer.AbstractSearchObject#startService()
     */
    @Override
    protected void startService() throws IllegalStateException, IllegalArgumentException, Exception {
        // The base check that the object loader is set runs before the helper check.
        super.startService();

        //We require an scedule helper if we are supposed to support events.
        Validate.notNull(mOccurrenceHelper, "OccurrenceHelper is null");
        
        // The list is rebuilt on every start, with one new plugin per registered SPI. Without a
        // registry it stays empty, so addFieldElements adds no plugin fields.
        mPlugins = new ArrayList<IndexerPlugin>();
        if(getIndexerPluginServiceRegistry() != null){
            List<IndexerPluginSpi> services = getIndexerPluginServiceRegistry().getServices();
            for (IndexerPluginSpi indexerPluginSpi : services) {
                mPlugins.add(indexerPluginSpi.createPluginIndexer());
            }
        }
        
    }


    /* (non-Javadoc)
     * @see com.drasatia.indexer.AbstractSearchObject#stopService()
     */
    @Override
    protected void stopService() throws IllegalStateException, IllegalArgumentException, Exception {
        // The plugins are released before the parent stop runs.
        mPlugins = null;
        super.stopService();
    }

}
