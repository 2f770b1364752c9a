/*
 * Holds the paging, link and highlighting settings for one search request, together with the tag
 * values to pass along. The search engine reads these values when it builds a Solr request. There,
 * a page or hits-per-page value of -1 means the engine's own defaults are used. All fields are
 * final and only have getters. The tags array is stored and returned as the same array object.
 */
package com.drasatia.search;

public class SearchParameters
{
    private final int mPage;
    private final int mHitsPerPage;
    private final String mBaseURI;
    private final String mSearchURI;
    private final boolean mHighlight;
    private final boolean mTopLink;
    private final String[] mTags;

    public SearchParameters(int pPage, int pHitsPerPage, String pBaseURI, String pSearchURI, boolean pHighlight, boolean pTopLink)
    {
        // Delegates with an empty tags array, so getTags never returns null through this
        // constructor.
        this(pPage, pHitsPerPage, pBaseURI, pSearchURI, new String[0], pHighlight, pTopLink);
    }

    public SearchParameters(int pPage, int pHitsPerPage, String pBaseURI, String pSearchURI, String[] pTags, boolean pHighlight, boolean pTopLink)
    {
        mPage = pPage;
        mHitsPerPage = pHitsPerPage;
        mBaseURI = pBaseURI;
        mSearchURI = pSearchURI;
        mTags = pTags;
        mHighlight = pHighlight;
        mTopLink = pTopLink;
    }

    public int getPage()
    {
        return mPage;
    }

    public int getHitsPerPage()
    {
        return mHitsPerPage;
    }

    public String getBaseURI()
    {
        return mBaseURI;
    }

    public String getSearchURI()
    {
        return mSearchURI;
    }

    /**
     * Returns the array passed to the constructor, not a copy, so changes made by a caller show up
     * here.
     */
    public String[] getTags()
    {
        return mTags;
    }

    public boolean isHighlight()
    {
        return mHighlight;
    }

    public boolean isTopLink()
    {
        return mTopLink;
    }
}
