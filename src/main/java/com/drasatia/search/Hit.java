/*
 * Read-only view of one search hit: identity, descriptive text, score, dates and thumbnail id.
 */
package com.drasatia.search;

import java.util.Date;

public interface Hit {
	int getObjectId();
	String getContentType();
	String getObjectType();
	String getTitle();
	String getSummary();
	String getState();
	String getAuthor();
	int getScore();
	Date getCreatedDate();
	Date getPublishDate();
	Date getLastModifiedDate();
	int getThumbnailId();
	String getHomeSection();
}
