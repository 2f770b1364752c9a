package com.drasatia.indexer;

import com.drasatia.search.index.spi.IndexerPluginSpi;

import neo.xredsys.api.services.AbstractServiceRegistry;

/**
 * Registry for all IndexerPlugin instances.
 * 
 */
public class IndexerPluginServiceRegistry extends AbstractServiceRegistry<IndexerPluginSpi> {
}
