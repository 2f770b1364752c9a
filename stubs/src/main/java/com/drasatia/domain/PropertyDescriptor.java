package com.drasatia.domain;

/**
 * Stand-in for the content engine's API: names one property of a content summary.
 */
public class PropertyDescriptor {

    private final String mName;

    public PropertyDescriptor(String pName) {
        mName = pName;
    }

    public String getName() {
        return mName;
    }
}
