package com.drasatia.search.index;

import com.drasatia.search.index.spi.IndexerPluginSpi;

import java.util.Map;

import neo.xredsys.api.Article;

/**
 * Adds fields of its own to an article's document.
 */
public interface IndexerPlugin {

    /**
     * @return the service that created this plug-in; its isServiceEnabled decides whether it runs.
     */
    IndexerPluginSpi getProvider();

    /**
     * @return field name to value; the name is lower-cased and gets the value's type suffix.
     */
    Map<String, Value> getAdditionalIndexedFields(Article pArticle);
}
