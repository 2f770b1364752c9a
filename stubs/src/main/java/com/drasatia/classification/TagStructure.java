package com.drasatia.classification;

import java.net.URI;

/**
 * Stand-in for the content engine's API: the scheme a tag belongs to.
 */
public class TagStructure {

    private final URI mScheme;
    private final String mName;

    public TagStructure(URI pScheme, String pName) {
        mScheme = pScheme;
        mName = pName;
    }

    public URI getScheme() { return mScheme; }
    public String getName() { return mName; }
}
