package neo.xredsys.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the content engine's API: the types the host registered, looked up per category by
 * name or by id. An unknown type gives null.
 */
public class TypeManager {

    private final List<Type> mTypes = new ArrayList<Type>();

    public void addType(Type pType) {
        mTypes.add(pType);
    }

    public Type getType(Type.Category pCategory, String pName) {
        for (Type type : mTypes) {
            if (type.getCategory() == pCategory && type.getName().equals(pName)) {
                return type;
            }
        }
        return null;
    }

    public Type getType(Type.Category pCategory, int pId) {
        for (Type type : mTypes) {
            if (type.getCategory() == pCategory && type.getId() == pId) {
                return type;
            }
        }
        return null;
    }
}
