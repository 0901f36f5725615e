// Stand-in for the Google Maps add-on's Projection (the Maps v1 add-on library is only on
// devices that ship it): converts between map points and the MapView's pixel coordinates.
package com.google.android.maps;

import android.graphics.Point;

/**
 * Converts between map points (microdegrees) and pixels relative to the MapView's top-left
 * corner, for the map's current centre and zoom level.
 */
public interface Projection {

    /**
     * Fills {@code out} (or a new Point when it is null) with the pixel position of {@code in}
     * and returns it.
     */
    Point toPixels(GeoPoint in, Point out);

    /**
     * Returns the map point at the given pixel position.
     */
    GeoPoint fromPixels(int x, int y);
}
