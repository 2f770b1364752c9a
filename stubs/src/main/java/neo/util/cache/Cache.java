package neo.util.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the content engine's API: a plain in-memory cache.
 */
public class Cache<K, V> {

    private final Map<K, V> mEntries = new ConcurrentHashMap<K, V>();

    public V get(K pKey) {
        return mEntries.get(pKey);
    }

    public void put(K pKey, V pValue) {
        mEntries.put(pKey, pValue);
    }

    /**
     * Drops the entry, so the next read loads the object afresh.
     */
    public void expireObject(K pKey) {
        mEntries.remove(pKey);
    }
}
