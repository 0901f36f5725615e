/*
 * Holds a map's center and its doubled latitude and longitude spans, and tests whether a point
 * lies in the rectangle they define; the setters can replace these values later.
 */
package com.sysavan.piet.strandweer.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

public class MapViewArea {

    private int latSpan;
    private int lonSpan;
    private GeoPoint mapCenter;

    public MapViewArea(MapView map) {
        // The test halves the doubled span again, so a point is accepted within one full visible
        // span of the center: a visible span of 1000 gives center ±1000.
        latSpan = map.getLatitudeSpan() * 2;
        lonSpan = map.getLongitudeSpan() * 2;
        mapCenter = map.getMapCenter();
    }

    public boolean isWithinVisibleBounds(GeoPoint geopoint) {
        int geopointLat = geopoint.getLatitudeE6();
        int geopointLon = geopoint.getLongitudeE6();
        return (geopointLat <= (mapCenter.getLatitudeE6() + (latSpan / 2))) && (geopointLat >= (mapCenter.getLatitudeE6() - (latSpan / 2)))
                && (geopointLon <= (mapCenter.getLongitudeE6() + (lonSpan / 2))) && (geopointLon >= (mapCenter.getLongitudeE6() - (lonSpan / 2)));
    }

    public int getLatSpan() {
        return latSpan;
    }

    public void setLatSpan(int latSpan) {
        this.latSpan = latSpan;
    }

    public int getLonSpan() {
        return lonSpan;
    }

    public void setLonSpan(int lonSpan) {
        this.lonSpan = lonSpan;
    }

    public GeoPoint getCenter() {
        return mapCenter;
    }

    public void setCenter(GeoPoint center) {
        this.mapCenter = center;
    }

}
