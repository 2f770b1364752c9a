package neo.xredsys.api;

import java.util.List;

/**
 * Stand-in for the content engine's API: an object the engine stores.
 */
public interface IOObject {

    int getId();

    int getOwnerPublicationId();

    List<ProtectionDomain> getProtectionDomains();
}
