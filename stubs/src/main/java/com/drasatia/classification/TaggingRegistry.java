package com.drasatia.classification;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import neo.util.cache.Cache;

/**
 * Stand-in for the content engine's API: the tags the host stores, read through a cache so a
 * replaced tag is seen only after its cache entry is expired. An unknown tag gives null.
 */
public class TaggingRegistry {

    private final Cache<URI, Object> mCache;
    private final Map<URI, Tag> mTags = new ConcurrentHashMap<URI, Tag>();

    public TaggingRegistry(Cache<URI, Object> pCache) {
        mCache = pCache;
    }

    public void putTag(Tag pTag) {
        mTags.put(pTag.getIdentifier(), pTag);
    }

    public Tag getTag(URI pIdentifier) {
        Tag tag = (Tag) mCache.get(pIdentifier);
        if (tag == null) {
            tag = mTags.get(pIdentifier);
            if (tag != null) {
                mCache.put(pIdentifier, tag);
            }
        }
        return tag;
    }
}
