package neo.xredsys.api;

/**
 * Stand-in for the content engine's API: thrown when an object is not in the store.
 */
public class NoSuchObjectException extends RuntimeException {

    public NoSuchObjectException(String pMessage, int pObjectType, int pObjectId) {
        super(pMessage + " (type " + pObjectType + ", id " + pObjectId + ")");
    }
}
