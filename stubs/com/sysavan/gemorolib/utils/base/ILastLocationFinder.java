// Stand-in for the maker's library com.sysavan.gemorolib (not available): last-location lookup contract.
package com.sysavan.gemorolib.utils.base;

import android.location.Location;

/** Finds the best location the device already knows, without asking for a new fix. */
public interface ILastLocationFinder {

    /**
     * Returns the best last known location.
     *
     * @param minDistance the caller's distance hint in metres
     * @param minTime     fixes taken after this time (ms since the epoch) count as recent
     * @return the best location, or null when none is known
     */
    Location getLastBestLocation(int minDistance, long minTime);
}
