package com.drasatia.search.index;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The configuration of one index, as the host sets it up: which article states it takes.
 */
public class IndexConfiguration {

    private final Set<String> mArticleStates;

    public IndexConfiguration(String... pArticleStates) {
        mArticleStates = new HashSet<String>(Arrays.asList(pArticleStates));
    }

    public boolean supportsArticleState(String pStateName) {
        return mArticleStates.contains(pStateName);
    }
}
