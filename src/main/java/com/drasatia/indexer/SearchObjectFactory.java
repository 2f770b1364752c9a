package com.drasatia.indexer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SearchObjectFactory {
	@SuppressWarnings("rawtypes")
	private Map<String, SearchObject> mSearchObjects;

	public SearchObjectFactory() {
		mSearchObjects = new HashMap<String, SearchObject>();
	}

	/**
	 * Adds a search object to the factory and uses the type returned from
	 * {@link SearchObject#getType()} as key.
	 * 
	 * @param pName
	 *            Name of the bean
	 * @param pSearchObject
	 *            SearchObject to add.
	 */
	public void addSearchObject(String pName, SearchObject pSearchObject) {
		// The key is getType(), not pName, so adding a second object with the same type replaces
		// the first.
		mSearchObjects.put(pSearchObject.getType(), pSearchObject);
	}

	/**
	 * Returns the search object for the provided type. If the search object is not present, an
	 * exception is thrown.
	 * 
	 * @param pObjectType
	 *            Type to return search object for.
	 * @return The search object that can handle content type pObjectType
	 */
	public SearchObject getSearchObjectFor(String pObjectType) {
		// An unknown type raises IllegalArgumentException instead of returning null.
		if (mSearchObjects.containsKey(pObjectType)) {
			return mSearchObjects.get(pObjectType);
		} else {
			throw new IllegalArgumentException("Objecttype " + pObjectType
					+ " not supported by this factory");
		}
	}

	/**
	 * Returns all registered search objects.
	 * 
	 * @return An unmodifiable map with all object types as key and SearchObject instances as value.
	 */
	public Map<String, SearchObject> getSearchObjects() {
		// The returned map is a read-only view, so objects added later still show through it.
		return Collections.unmodifiableMap(mSearchObjects);
	}
}
