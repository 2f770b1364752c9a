package neo.xredsys.content.type;

import java.util.List;

/**
 * Stand-in for the content engine's API: an article type, its fields and the field that holds a
 * binary such as an image.
 */
public class ArticleType {

    private final List<Field> mFields;
    private final Field mBinaryField;

    public ArticleType(List<Field> pFields, Field pBinaryField) {
        mFields = pFields;
        mBinaryField = pBinaryField;
    }

    public List<Field> getFields() { return mFields; }
    public Field getBinaryField() { return mBinaryField; }
}
