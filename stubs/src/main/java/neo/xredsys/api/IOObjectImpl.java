package neo.xredsys.api;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the content engine's API: the state every stored object has, and the numbers of
 * the object types.
 */
public abstract class IOObjectImpl implements IOObject {

    private static final List<String> TYPE_NAMES = Arrays.asList("article", "section", "person");

    private int mId;
    private int mOwnerPublicationId;
    private List<ProtectionDomain> mProtectionDomains = new ArrayList<ProtectionDomain>();
    private Timestamp mCreationDate;
    private Timestamp mPublishDate;
    private Timestamp mLastModified;

    /**
     * "article" is 1, "section" 2 and "person" 3; any other name throws IllegalArgumentException.
     */
    public static int stringToObjectType(String pTypeName) {
        int index = TYPE_NAMES.indexOf(pTypeName);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown object type " + pTypeName);
        }
        return index + 1;
    }

    public int getId() { return mId; }
    public void setId(int pId) { mId = pId; }
    public int getOwnerPublicationId() { return mOwnerPublicationId; }
    public void setOwnerPublicationId(int pOwnerPublicationId) { mOwnerPublicationId = pOwnerPublicationId; }
    public List<ProtectionDomain> getProtectionDomains() { return mProtectionDomains; }
    public void setProtectionDomains(List<ProtectionDomain> pProtectionDomains) { mProtectionDomains = pProtectionDomains; }
    public Timestamp getCreationDate() { return mCreationDate; }
    public void setCreationDate(Timestamp pCreationDate) { mCreationDate = pCreationDate; }
    public Timestamp getPublishDate() { return mPublishDate; }
    public void setPublishDate(Timestamp pPublishDate) { mPublishDate = pPublishDate; }
    public Timestamp getLastModified() { return mLastModified; }
    public void setLastModified(Timestamp pLastModified) { mLastModified = pLastModified; }
}
