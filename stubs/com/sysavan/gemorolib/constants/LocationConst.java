// Stand-in for the maker's library com.sysavan.gemorolib (not available): location request constants.
package com.sysavan.gemorolib.constants;

/** Distance and time limits used when asking for a location fix. */
public final class LocationConst {

    /** Minimum distance in metres between location updates. */
    public static final int ACTIVE_MIN_DISTANCE = 100;

    /** Minimum time in milliseconds between location updates (15 minutes). */
    public static final long ACTIVE_MIN_TIME = 15 * 60 * 1000L;

    private LocationConst() {
    }
}
