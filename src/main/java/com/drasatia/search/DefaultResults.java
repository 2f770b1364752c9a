/*
 * List of hits that records the time it was created.
 */
package com.drasatia.search;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DefaultResults extends AbstractList implements Results{
	private List<Hit> mBackingResult = new ArrayList<>();
	/**
	 * Set once, when the list is constructed.
	 */
	private Date mCreationDate = new Date();
	
	@Override
	public Object get(int pIndex) {
		return mBackingResult.get(pIndex);
	}
	
	
	public int getSize() {
		return size();
	}
	
	@Override
	public int size() {
		return mBackingResult.size();
	}
	
	public Date getCreationDate() {
		return mCreationDate;
	}

	/**
	 * Appends a hit; adding through the List interface goes to AbstractList, which throws
	 * UnsupportedOperationException.
	 */
	public void add(Hit pHit) {
		mBackingResult.add(pHit);
	}
	

}
