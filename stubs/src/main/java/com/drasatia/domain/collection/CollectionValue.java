package com.drasatia.domain.collection;

/**
 * Stand-in for the content engine's API: the chosen value of a collection field.
 */
public class CollectionValue {

    private final String mValue;

    public CollectionValue(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }
}
