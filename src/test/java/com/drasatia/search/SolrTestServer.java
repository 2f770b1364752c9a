package com.drasatia.search;

import org.apache.solr.client.solrj.embedded.JettySolrRunner;

/**
 * Starts the shipped Solr core (src/main/solr) on 127.0.0.1, its index in memory. As a program it
 * serves the example at the port of the system property solr.port, 8983 by default.
 */
public final class SolrTestServer {

    private SolrTestServer() {
    }

    /**
     * @param pPort the port, or 0 for a free one (see getLocalPort).
     */
    public static JettySolrRunner start(int pPort) throws Exception {
        System.setProperty("jetty.testMode", "true");
        JettySolrRunner solr = new JettySolrRunner("src/main/solr", "/solr", pPort);
        solr.setDataDir("target/solr-data");
        solr.start();
        return solr;
    }

    public static void main(String[] pArgs) throws Exception {
        JettySolrRunner solr = start(Integer.getInteger("solr.port", 8983));
        System.out.println("Solr core collection1 at http://127.0.0.1:" + solr.getLocalPort() + "/solr/collection1/");
    }
}
