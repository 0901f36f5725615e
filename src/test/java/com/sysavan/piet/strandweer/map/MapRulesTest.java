package com.sysavan.piet.strandweer.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.google.android.maps.GeoPoint;
import com.sysavan.piet.strandweer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** ClusterUtils: two markers collide only when they overlap on both axes, touching edges excluded. */
    @Test
    public void markersCollideOnlyWhenOverlappingOnBothAxes() {
        final ClusterUtils clusterUtils = new ClusterUtils(context);
        final int width = context.getResources().getDimensionPixelSize(R.dimen.cityMapOverlayWidth);
        final int height = context.getResources().getDimensionPixelSize(R.dimen.cityMapOverlayHeight);
        final Point marker = new Point(100, 100);
        assertTrue(clusterUtils.checkCollision(marker, new Point(100 + width - 1, 100 - height + 1)));
        assertFalse(clusterUtils.checkCollision(marker, new Point(100 + width, 100)));
        assertFalse(clusterUtils.checkCollision(marker, new Point(100, 100 - height)));
    }

    /** MapViewArea: takes points up to one visible span from the centre on each side, edges included. */
    @Test
    public void mapViewAreaReachesOneSpanAroundTheCentre() {
        final RestrictedMapView map = new RestrictedMapView(context, null);
        map.getController().setCenter(new GeoPoint(52000000, 5000000));
        map.getController().setZoom(12);
        final int lat = map.getLatitudeSpan();
        final int lon = map.getLongitudeSpan();
        final MapViewArea area = new MapViewArea(map);
        assertTrue(area.isWithinVisibleBounds(new GeoPoint(52000000 + lat, 5000000 - lon)));
        assertTrue(area.isWithinVisibleBounds(new GeoPoint(52000000 - lat, 5000000 + lon)));
        assertFalse(area.isWithinVisibleBounds(new GeoPoint(52000000 + lat + 1, 5000000)));
        assertFalse(area.isWithinVisibleBounds(new GeoPoint(52000000 - lat - 1, 5000000)));
        assertFalse(area.isWithinVisibleBounds(new GeoPoint(52000000, 5000000 + lon + 1)));
        assertFalse(area.isWithinVisibleBounds(new GeoPoint(52000000, 5000000 - lon - 1)));
    }

    /** RestrictedMapView: reports zooms and pans (controller and drag), and a pan out of the Netherlands goes back. */
    @Test
    public void restrictedMapViewReportsMovesAndStaysOverTheNetherlands() {
        final RestrictedMapView map = new RestrictedMapView(context, null);
        map.getController().setCenter(new GeoPoint(52000000, 5000000)); // no listener yet
        final List<String> events = new ArrayList<String>();
        map.setOnChangeListener(new OnMapZoomAndPanListener() {
            @Override
            public void onZoom(int currentZoomLevel, int oldZoomLevel) {
                events.add("zoom " + oldZoomLevel + " to " + currentZoomLevel);
            }

            @Override
            public void onPan(int currentZoomLevel) {
                events.add("pan at " + currentZoomLevel);
            }
        });
        map.getController().setZoom(10);
        final GeoPoint corner = new GeoPoint(53700000, 7250000); // the north-east corner is inside
        map.getController().setCenter(corner);
        drag(map, 200, 100); // would show more to the east: outside, so back to the corner
        assertEquals(corner, map.getMapCenter());
        drag(map, 100, 200); // shows more to the west
        assertTrue(map.getMapCenter().getLongitudeE6() < 7250000);
        final GeoPoint last = map.getMapCenter();
        map.getController().setCenter(new GeoPoint(48860000, 2350000)); // Paris
        assertEquals(last, map.getMapCenter());
        assertEquals(Arrays.asList("zoom 1 to 10", "pan at 10", "pan at 10"), events);
    }

    /** Drags a finger across the map from x1 to x2. */
    private static void drag(RestrictedMapView map, int x1, int x2) {
        final long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x2, 200, 0));
    }
}
