package neo.xredsys.api;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Stand-in for the content engine's API: a named type in a category, such as the article role
 * "author" or the section state "published".
 */
public class Type {

    public static final Category PersonArticleRoleType = new Category("personArticleRole");
    public static final Category SectionStateType = new Category("sectionState");

    private final Category mCategory;
    private final int mId;
    private final String mName;

    public Type(Category pCategory, int pId, String pName) {
        mCategory = pCategory;
        mId = pId;
        mName = pName;
    }

    public Category getCategory() { return mCategory; }
    public int getId() { return mId; }
    public String getName() { return mName; }

    public boolean equals(Object pObject) {
        if (!(pObject instanceof Type)) {
            return false;
        }
        Type other = (Type) pObject;
        return new EqualsBuilder().append(mCategory, other.mCategory).append(mId, other.mId).append(mName, other.mName).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder(17, 41).append(mCategory).append(mId).append(mName).toHashCode();
    }

    /**
     * A kind of type; categories are compared by identity.
     */
    public static class Category {

        private final String mName;

        public Category(String pName) {
            mName = pName;
        }

        public String toString() {
            return mName;
        }
    }
}
