package neo.xredsys.api;

import com.drasatia.domain.ContentSummary;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import neo.xredsys.content.type.ArticleType;

/**
 * Stand-in for the content engine's API: an article, its relations, sections and field values.
 */
public class Article extends IOObjectImpl {

    private Type mState, mType;
    private boolean mStaged;
    private Article mPublishedVariant;
    private String mTitle, mSource, mSourceId;
    private IORelation[] mRoleKeepers = new IORelation[0];
    private Person mLastEditedBy;
    private Section mHomeSection;
    private List<Section> mSections = new ArrayList<Section>();
    private ArticleType mArticleType;
    private final Map<String, Object> mFieldValues = new HashMap<String, Object>();
    private Map<String, List<ContentSummary>> mContentSummaries = new HashMap<String, List<ContentSummary>>();
    private Date mActivateDate, mExpireDate;

    public Type getState() { return mState; }
    public void setState(Type pState) { mState = pState; }
    /** The content type, such as "story". */
    public Type getType() { return mType; }
    public void setType(Type pType) { mType = pType; }
    /** True when this is a changed copy of an article whose published variant stays live. */
    public boolean isStaged() { return mStaged; }
    public void setStaged(boolean pStaged) { mStaged = pStaged; }
    public Article getPublishedVariant() { return mPublishedVariant; }
    public void setPublishedVariant(Article pPublishedVariant) { mPublishedVariant = pPublishedVariant; }
    public String getTitle() { return mTitle; }
    public void setTitle(String pTitle) { mTitle = pTitle; }
    public String getSource() { return mSource; }
    public void setSource(String pSource) { mSource = pSource; }
    public String getSourceId() { return mSourceId; }
    public void setSourceId(String pSourceId) { mSourceId = pSourceId; }
    public IORelation[] getRoleKeepers() { return mRoleKeepers; }
    public void setRoleKeepers(IORelation... pRoleKeepers) { mRoleKeepers = pRoleKeepers; }
    public Person getLastEditedBy() { return mLastEditedBy; }
    public void setLastEditedBy(Person pLastEditedBy) { mLastEditedBy = pLastEditedBy; }
    public int getHomeSectionId() { return mHomeSection.getId(); }
    public Section getHomeSection() { return mHomeSection; }
    public void setHomeSection(Section pHomeSection) { mHomeSection = pHomeSection; }
    public List<Section> getSections() { return mSections; }
    public void setSections(List<Section> pSections) { mSections = pSections; }
    public ArticleType getArticleType() { return mArticleType; }
    public void setArticleType(ArticleType pArticleType) { mArticleType = pArticleType; }
    public Object getFieldValue(String pName) { return mFieldValues.get(pName); }
    public void setFieldValue(String pName, Object pValue) { mFieldValues.put(pName, pValue); }
    /** Relation name to the summaries of the related content. */
    public Map<String, List<ContentSummary>> getContentSummaries() { return mContentSummaries; }
    public void setContentSummaries(Map<String, List<ContentSummary>> pContentSummaries) { mContentSummaries = pContentSummaries; }
    public Date getActivateDate() { return mActivateDate; }
    public void setActivateDate(Date pActivateDate) { mActivateDate = pActivateDate; }
    public Date getExpireDate() { return mExpireDate; }
    public void setExpireDate(Date pExpireDate) { mExpireDate = pExpireDate; }
}
