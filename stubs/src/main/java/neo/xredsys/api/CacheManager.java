package neo.xredsys.api;

import neo.util.cache.Cache;

/**
 * Stand-in for the content engine's API: the cache the ObjectLoader reads through.
 */
public class CacheManager {

    private final Cache<IOHashKey, IOObject> mCache = new Cache<IOHashKey, IOObject>();

    public IOObject getObject(IOHashKey pKey) {
        return mCache.get(pKey);
    }

    public void putObject(IOHashKey pKey, IOObject pObject) {
        mCache.put(pKey, pObject);
    }

    public void dropObject(IOHashKey pKey) {
        mCache.expireObject(pKey);
    }
}
