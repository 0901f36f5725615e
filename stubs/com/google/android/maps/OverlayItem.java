// Stand-in for the Google Maps add-on's OverlayItem (the Maps v1 add-on library is only on
// devices that ship it): one marker of an ItemizedOverlay, a point with a title and snippet.
package com.google.android.maps;

/**
 * One marker on an {@link ItemizedOverlay}.
 */
public class OverlayItem {

    private final GeoPoint point;
    private final String title;
    private final String snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
