package neo.nursery;

import org.apache.log4j.Logger;

/**
 * Stand-in for the content engine's API: the base of the components that the engine's nursery
 * configures and starts. The host calls start() once the properties are set.
 */
public abstract class AbstractNurseryService {

    protected Logger mLogger = Logger.getLogger(getClass());

    public void start() throws Exception {
        startService();
    }

    public void stop() throws Exception {
        stopService();
    }

    protected abstract void startService() throws Exception;

    protected abstract void stopService() throws Exception;

    /**
     * Fails the start, naming the property, when pValue is null.
     */
    protected void validateNotNull(Object pValue, String pProperty) {
        validateIsTrue(pValue != null, pProperty);
    }

    /**
     * Fails the start, naming the property, when pValid is false.
     */
    protected void validateIsTrue(boolean pValid, String pProperty) {
        if (!pValid) {
            throw new IllegalStateException("Property '" + pProperty + "' of " + getClass().getName() + " is not set or not valid");
        }
    }
}
