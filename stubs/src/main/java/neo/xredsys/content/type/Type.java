package neo.xredsys.content.type;

/**
 * Stand-in for the content engine's API: the kind of a field's value; ENUMERATION (5) is a choice
 * among fixed values.
 */
public class Type {

    public static final int ENUMERATION = 5;

    private final int mType;

    public Type(int pType) {
        mType = pType;
    }

    public int getType() {
        return mType;
    }
}
