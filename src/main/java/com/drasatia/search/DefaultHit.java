package com.drasatia.search;

import java.util.Date;

/**
 * Mutable hit filled through setters. Equality and hash code come only from object id and object
 * type, so changing either after the hit is placed in a hash set or used as a map key loses it
 * there. Int fields start at 0, and unset strings and dates are null.
 */
public class DefaultHit extends AbstractHit implements Hit{
	private int mObjectId, mThumbnailId;
	private String mObjectType,  mTitle, mSummary, mState, mAuthor, mHomeSection, mContentType;
	private int mScore;
	/**
	 * Dates are stored and returned as the same instances, so a caller changing a returned Date
	 * changes this hit.
	 */
	private Date mCreatedDate, mPublishDate, mLastModifiedDate;
	
	
	
	/**
	 * @return the objectId
	 */
	public int getObjectId() {
		return mObjectId;
	}
	/**
	 * @return the objectType
	 */
	public String getObjectType() {
		return mObjectType;
	}
	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return mContentType;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}
	/**
	 * @return the summary
	 */
	public String getSummary() {
		return mSummary;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return mState;
	}
	/**
	 * @return the author
	 */
	public String getAuthor() {
		return mAuthor;
	}
	/**
	 * @return the score
	 */
	public int getScore() {
		return mScore;
	}
	/**
	 * @return the createdDate
	 */
	public Date getCreatedDate() {
		return mCreatedDate;
	}
	/**
	 * @return the publishDate
	 */
	public Date getPublishDate() {
		return mPublishDate;
	}
	/**
	 * @return the lastModifiedDate
	 */
	public Date getLastModifiedDate() {
		return mLastModifiedDate;
	}
	/**
	 * @return the thumbnailId
	 */
	public int getThumbnailId() {
		return mThumbnailId;
	}
	/**
	 * @return the homeSection
	 */
	public String getHomeSection() {
		return mHomeSection;
	}

	
	
	
	/**
	 * @param objectId the objectId to set
	 */
	public void setObjectId(int objectId) {
		this.mObjectId = objectId;
	}
	/**
	 * @param objectType the objectType to set
	 */
	public void setObjectType(String objectType) {
		this.mObjectType = objectType;	}
	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this.mContentType = contentType;	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}
	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.mScore = score;
	}
	/**
	 * @param summary the summary to set
	 */
	public void setSummary(String summary) {
		this.mSummary = summary;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.mState = state;
	}
	/**
	 * @param author the author to set
	 */
	public void setAuthor(String author) {
		this.mAuthor = author;
	}
	/**
	 * @param createdDate the createdDate to set
	 */
	public void setCreatedDate(Date createdDate) {
		this.mCreatedDate = createdDate;
	}
	/**
	 * @param publishDate the publishDate to set
	 */
	public void setPublishDate(Date publishDate) {
		this.mPublishDate = publishDate;
	}
	/**
	 * @param lastModifiedDate the lastModifiedDate to set
	 */
	public void setLastModifiedDate(Date lastModifiedDate) {
		this.mLastModifiedDate = lastModifiedDate;
	}
	/**
	 * @param thumbnailId the thumbnailId to set
	 */
	public void setThumbnailId(int thumbnailId) {
		this.mThumbnailId = thumbnailId;
	}
	/**
	 * @param homeSection the homeSection to set
	 */
	public void setHomeSection(String homeSection) {
		this.mHomeSection = homeSection;
	}
	
	

	
	
	
}
