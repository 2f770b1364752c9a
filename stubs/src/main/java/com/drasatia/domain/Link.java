package com.drasatia.domain;

import java.net.URI;
import java.util.List;

/**
 * Stand-in for the content engine's API: a link field value.
 */
public class Link {

    private final URI mHref;
    private final String mTitle;
    private final String mMimeType;
    private final List<String> mRelation;

    public Link(URI pHref, String pTitle, String pMimeType, List<String> pRelation) {
        mHref = pHref;
        mTitle = pTitle;
        mMimeType = pMimeType;
        mRelation = pRelation;
    }

    public URI getHref() { return mHref; }
    public String getTitle() { return mTitle; }
    public String getMimeType() { return mMimeType; }
    public List<String> getRelation() { return mRelation; }
}
