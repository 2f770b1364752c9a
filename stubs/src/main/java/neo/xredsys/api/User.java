package neo.xredsys.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the content engine's API: a user, with its status and protection domains.
 */
public class User {

    private Type mStatus;
    private List<ProtectionDomain> mProtectionDomains = new ArrayList<ProtectionDomain>();

    public Type getStatus() { return mStatus; }
    public void setStatus(Type pStatus) { mStatus = pStatus; }
    public List<ProtectionDomain> getProtectionDomains() { return mProtectionDomains; }
    public void setProtectionDomains(List<ProtectionDomain> pProtectionDomains) { mProtectionDomains = pProtectionDomains; }
}
