// Stand-in for the Google Maps add-on's Overlay (the Maps v1 add-on library is only on devices
// that ship it): a layer drawn on top of a MapView that may handle taps and touches.
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A layer on top of the map. The base class draws nothing and handles no input.
 */
public abstract class Overlay {

    /**
     * Draws this layer; called by the MapView from its onDraw.
     */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /**
     * Handles a tap at the given map point; returns true when the tap was consumed.
     */
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }

    /**
     * Handles a raw touch event before the map does; returns true when it was consumed.
     */
    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        return false;
    }
}
