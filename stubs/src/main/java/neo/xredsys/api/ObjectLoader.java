package neo.xredsys.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the content engine's API: an in-memory store that the host fills. Objects are read
 * through the CacheManager, so a replaced object is seen only after its cache entry is dropped.
 */
public class ObjectLoader {

    private final CacheManager mCacheManager;
    private final Map<IOHashKey, IOObject> mObjects = new HashMap<IOHashKey, IOObject>();
    private final Map<Integer, Publication> mPublications = new HashMap<Integer, Publication>();
    private final Map<String, User> mUsers = new HashMap<String, User>();

    public ObjectLoader(CacheManager pCacheManager) {
        mCacheManager = pCacheManager;
    }

    /**
     * Stores pObject under its type name ("article", "section", "person") and id.
     */
    public void putObject(String pTypeName, IOObject pObject) {
        mObjects.put(getKey(pTypeName, pObject.getId()), pObject);
    }

    public void putPublication(Publication pPublication) {
        mPublications.put(pPublication.getId(), pPublication);
    }

    public void putUser(int pPersonId, int pPublicationId, User pUser) {
        mUsers.put(pPersonId + "/" + pPublicationId, pUser);
    }

    public IOObject getObject(IOHashKey pKey) {
        IOObject object = mCacheManager.getObject(pKey);
        if (object == null) {
            object = mObjects.get(pKey);
            if (object == null) {
                throw new NoSuchObjectException("No such object", pKey.getObjectType(), pKey.getObjectId());
            }
            mCacheManager.putObject(pKey, object);
        }
        return object;
    }

    public Person getPerson(int pId) {
        return (Person) getObject(getKey("person", pId));
    }

    public Section getSection(int pId) {
        return (Section) getObject(getKey("section", pId));
    }

    public Publication getPublicationById(int pId) {
        return mPublications.get(pId);
    }

    public User getUser(int pPersonId, int pPublicationId) {
        return mUsers.get(pPersonId + "/" + pPublicationId);
    }

    private static IOHashKey getKey(String pTypeName, int pId) {
        return new IOHashKey(IOObjectImpl.stringToObjectType(pTypeName), pId, -1);
    }
}
