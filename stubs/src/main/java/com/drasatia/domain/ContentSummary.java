package com.drasatia.domain;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the content engine's API: the summary of a related piece of content, its
 * properties in the order given.
 */
public class ContentSummary {

    private final Map<PropertyDescriptor, Object> mProperties;

    public ContentSummary(LinkedHashMap<PropertyDescriptor, Object> pProperties) {
        mProperties = pProperties;
    }

    public Descriptor getDescriptor() {
        return new Descriptor(new ArrayList<PropertyDescriptor>(mProperties.keySet()));
    }

    public Object getProperty(PropertyDescriptor pDescriptor) {
        return mProperties.get(pDescriptor);
    }

    /**
     * Lists the properties a summary has.
     */
    public static class Descriptor {

        private final List<PropertyDescriptor> mPropertyDescriptors;

        Descriptor(List<PropertyDescriptor> pPropertyDescriptors) {
            mPropertyDescriptors = pPropertyDescriptors;
        }

        public List<PropertyDescriptor> getPropertyDescriptors() {
            return mPropertyDescriptors;
        }
    }
}
