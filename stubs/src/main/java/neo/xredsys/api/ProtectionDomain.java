package neo.xredsys.api;

/**
 * Stand-in for the content engine's API: an access domain such as "section:5" or
 * "contenttype:story". Its toString is what is indexed as acl and searched.
 */
public class ProtectionDomain {

    private final String mType;
    private final String mName;

    public ProtectionDomain(String pType, String pName) {
        mType = pType;
        mName = pName;
    }

    public String getType() {
        return mType;
    }

    public String toString() {
        return mType + ":" + mName;
    }
}
