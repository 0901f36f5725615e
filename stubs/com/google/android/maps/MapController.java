// Stand-in for the Google Maps add-on's MapController (the Maps v1 add-on library is only on
// devices that ship it): moves and zooms its MapView.
package com.google.android.maps;

/**
 * Changes the centre and zoom level of one {@link MapView}. Changes take effect at once (no
 * animation).
 */
public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Sets the zoom level, clamped to 1..21, and returns the new level.
     */
    public int setZoom(int zoomLevel) {
        mapView.setZoomLevel(zoomLevel);
        return mapView.getZoomLevel();
    }

    /**
     * Moves the map centre to the point (at once; there is no animation here).
     */
    public void animateTo(GeoPoint point) {
        mapView.setMapCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mapView.setMapCenter(point);
    }

    /**
     * Sets the largest zoom level at which both spans (microdegrees) fit in the view; the centre
     * is not moved. Spans of 0 give the maximum zoom level.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int zoom = MapView.MAX_ZOOM;
        while (zoom > MapView.MIN_ZOOM
                && (mapView.spanE6(mapView.mapHeight(), zoom) < latSpanE6
                || mapView.spanE6(mapView.mapWidth(), zoom) < lonSpanE6)) {
            zoom--;
        }
        mapView.setZoomLevel(zoom);
    }

    /**
     * Zooms in one level; false when already at the maximum.
     */
    public boolean zoomIn() {
        int zoom = mapView.getZoomLevel();
        if (zoom >= MapView.MAX_ZOOM) {
            return false;
        }
        mapView.setZoomLevel(zoom + 1);
        return true;
    }

    /**
     * Zooms out one level; false when already at the minimum.
     */
    public boolean zoomOut() {
        int zoom = mapView.getZoomLevel();
        if (zoom <= MapView.MIN_ZOOM) {
            return false;
        }
        mapView.setZoomLevel(zoom - 1);
        return true;
    }
}
