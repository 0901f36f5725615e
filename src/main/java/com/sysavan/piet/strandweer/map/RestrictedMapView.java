package com.sysavan.piet.strandweer.map;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/**
 * A map view that tells its listener of every zoom and pan, and keeps the map over the
 * Netherlands: a pan that takes the centre outside goes back to the last centre position.
 */
public class RestrictedMapView extends MapView {

    /**
     * The bounds of the Netherlands in microdegrees.
     */
    private static final int MIN_LATITUDE = 50750000;
    private static final int MAX_LATITUDE = 53700000;
    private static final int MIN_LONGITUDE = 3200000;
    private static final int MAX_LONGITUDE = 7250000;

    private OnMapZoomAndPanListener onChangeListener;
    private GeoPoint lastCenterPosition;
    private int lastZoomLevel = -1;

    public RestrictedMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RestrictedMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnChangeListener(OnMapZoomAndPanListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setLastCenterPosition(GeoPoint lastCenterPosition) {
        this.lastCenterPosition = lastCenterPosition;
    }

    /**
     * The map runs this after every move, so zoom and centre are compared with the last ones here,
     * whether they changed through the controller, the zoom controls or a drag.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        final GeoPoint center = getMapCenter();
        final int zoomLevel = getZoomLevel();

        if (!isInsideBounds(center)) {
            // Setting the centre runs computeScroll again, which then finds nothing changed.
            if (lastCenterPosition != null) {
                getController().setCenter(lastCenterPosition);
            }
            lastZoomLevel = zoomLevel;
            return;
        }

        if (zoomLevel != lastZoomLevel) {
            final int oldZoomLevel = lastZoomLevel;
            lastZoomLevel = zoomLevel;
            lastCenterPosition = center;
            if (onChangeListener != null) {
                onChangeListener.onZoom(zoomLevel, oldZoomLevel);
            }
        } else if (!center.equals(lastCenterPosition)) {
            lastCenterPosition = center;
            if (onChangeListener != null) {
                onChangeListener.onPan(zoomLevel);
            }
        }
    }

    private static boolean isInsideBounds(GeoPoint point) {
        return point.getLatitudeE6() >= MIN_LATITUDE && point.getLatitudeE6() <= MAX_LATITUDE
                && point.getLongitudeE6() >= MIN_LONGITUDE && point.getLongitudeE6() <= MAX_LONGITUDE;
    }
}
