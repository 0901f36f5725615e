package com.sysavan.piet.strandweer.utils;

/**
 * Addresses of the station feed.
 */
public final class URLHelper {

    /**
     * System property holding the feed server's address, such as "http://localhost:8080"; a run
     * points it at the server it uses.
     */
    public static final String SERVER_PROPERTY = "strandweer.server";

    private static final String DEFAULT_SERVER = "http://localhost:8080";

    private URLHelper() {
    }

    /**
     * The address of the list of beaches with their stations.
     */
    public static String getStationsListUrl() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + "/stations.json";
    }
}
