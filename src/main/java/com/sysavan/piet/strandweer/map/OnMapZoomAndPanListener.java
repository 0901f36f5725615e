/*
 * Callbacks that a map view sends on zoom or pan, with zoom levels.
 */
package com.sysavan.piet.strandweer.map;

public interface OnMapZoomAndPanListener {
    public void onZoom(final int currentZoomLevel, final int oldZoomLevel);

    public void onPan(final int currentZoomLevel);
}
