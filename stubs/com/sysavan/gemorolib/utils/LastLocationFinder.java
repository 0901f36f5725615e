// Stand-in for the maker's library com.sysavan.gemorolib (not available): last-location lookup over LocationManager.
package com.sysavan.gemorolib.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.sysavan.gemorolib.utils.base.ILastLocationFinder;

import roboguice.util.Ln;

/** Picks the best last known location among all providers of the LocationManager. */
public class LastLocationFinder implements ILastLocationFinder {

    private final LocationManager locationManager;

    /** Creates a finder over the context's LocationManager. */
    public LastLocationFinder(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Among all providers' last known fixes, returns the most accurate one taken after minTime;
     * if none is that recent, the newest one; null when there is none. minDistance is the
     * caller's distance hint and is not used for last known fixes.
     */
    @Override
    public Location getLastBestLocation(int minDistance, long minTime) {
        if (locationManager == null) {
            return null;
        }
        Location bestRecent = null;
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                Ln.w(e, "No last location from %s", provider);
                continue;
            }
            if (location == null) {
                continue;
            }
            if (location.getTime() > minTime
                    && (bestRecent == null || accuracy(location) < accuracy(bestRecent))) {
                bestRecent = location;
            }
            if (newest == null || location.getTime() > newest.getTime()) {
                newest = location;
            }
        }
        return bestRecent != null ? bestRecent : newest;
    }

    /** Accuracy in metres, with fixes without an accuracy counted as worst. */
    private static float accuracy(Location location) {
        return location.hasAccuracy() ? location.getAccuracy() : Float.MAX_VALUE;
    }
}
