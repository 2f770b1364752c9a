package neo.xredsys.content.type;

/**
 * Stand-in for the content engine's API: a field of an article type.
 */
public class Field {

    private final String mName;
    private final Type mType;
    private final Object mDefaultValue;

    public Field(String pName, Type pType, Object pDefaultValue) {
        mName = pName;
        mType = pType;
        mDefaultValue = pDefaultValue;
    }

    public String getName() { return mName; }
    public Type getType() { return mType; }
    public Object getDefaultValue() { return mDefaultValue; }
}
