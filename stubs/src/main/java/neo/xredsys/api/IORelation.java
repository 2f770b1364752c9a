package neo.xredsys.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the content engine's API: a relation from an article to another object, with
 * attributes such as "role".
 */
public class IORelation {

    private final IOHashKey mRight;
    private final Map<String, Object> mAttributes = new HashMap<String, Object>();

    public IORelation(IOHashKey pRight) {
        mRight = pRight;
    }

    public IOHashKey getRight() { return mRight; }
    public Object getAttribute(String pName) { return mAttributes.get(pName); }
    public void setAttribute(String pName, Object pValue) { mAttributes.put(pName, pValue); }
}
