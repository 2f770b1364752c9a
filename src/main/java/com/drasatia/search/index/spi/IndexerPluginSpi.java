package com.drasatia.search.index.spi;

import com.drasatia.search.index.IndexerPlugin;

/**
 * A service, registered in the IndexerPluginServiceRegistry, that makes an indexer plug-in.
 */
public interface IndexerPluginSpi {

    IndexerPlugin createPluginIndexer();

    boolean isServiceEnabled();
}
