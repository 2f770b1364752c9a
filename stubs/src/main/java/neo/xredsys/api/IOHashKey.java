package neo.xredsys.api;

import java.net.URI;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Stand-in for the content engine's API: the key of a stored object. As a URI it reads
 * "io:&lt;object type&gt;/&lt;object id&gt;", e.g. "io:1/42" for article 42.
 */
public class IOHashKey {

    private final int mObjectType;
    private final int mObjectId;
    private final int mVariant;

    public IOHashKey(int pObjectType, int pObjectId, int pVariant) {
        mObjectType = pObjectType;
        mObjectId = pObjectId;
        mVariant = pVariant;
    }

    /**
     * Throws IllegalArgumentException when the URI is no object key.
     */
    public static IOHashKey valueOf(URI pURI) {
        String[] parts = String.valueOf(pURI.getSchemeSpecificPart()).split("/");
        if (!"io".equals(pURI.getScheme()) || parts.length != 2) {
            throw new IllegalArgumentException("Not an object key: " + pURI);
        }
        try {
            return new IOHashKey(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), -1);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not an object key: " + pURI, e);
        }
    }

    public int getObjectType() { return mObjectType; }
    public int getObjectId() { return mObjectId; }

    public boolean equals(Object pObject) {
        if (!(pObject instanceof IOHashKey)) {
            return false;
        }
        IOHashKey other = (IOHashKey) pObject;
        return new EqualsBuilder().append(mObjectType, other.mObjectType).append(mObjectId, other.mObjectId)
                .append(mVariant, other.mVariant).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(mObjectType).append(mObjectId).append(mVariant).toHashCode();
    }
}
