/*
 * Runs MapScreenActivity end to end against the FeedServer that setUp starts. openMap runs
 * LoadingActivity, builds the map screen from the intent it starts, and fills the map and mapView
 * fields. Every test therefore calls openMap before any helper. markers() finds the first
 * StationItemizedOverlay on the map view, and titles() lists its marker titles, with an empty list
 * meaning no markers yet. Clustering runs off the main thread, so the tests poll with waitUntil.
 * The 150 ms sleeps place each map move or tap more than 100 ms after the one before it.
 */
package com.sysavan.piet.strandweer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.TestUtil;
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.beans.Meldingen;
import com.sysavan.piet.strandweer.beans.Station;
import com.sysavan.piet.strandweer.map.ClusterManager;
import com.sysavan.piet.strandweer.map.ClusterUtils;
import com.sysavan.piet.strandweer.map.RestrictedMapView;
import com.sysavan.piet.strandweer.map.StationItemizedOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class MapScreenActivityTest {

    /**
     * tearDown stops the server even when a test fails, which frees the port for the next test.
     */
    private FeedServer server;
    private MapScreenActivity map;
    private RestrictedMapView mapView;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startFeed();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Markers from the beaches, clustered at the start zoom, one per station after zooming in. */
    @Test
    public void markersClusterAndSplitAfterZoomingIn() throws Exception {
        openMap(new Intent());
        // Four markers show seven stations at the start zoom. The two clusters have empty titles,
        // and single stations carry their name.
        assertEquals(Arrays.asList("", "", "Egmond aan Zee", "Vlissingen"), titles());
        // A cluster's snippet is its merged temperature followed by °C.
        assertEquals("21.6°C", markers().getItem(0).getSnippet());
        // GeoPoint takes microdegrees, so this is 52.62 N, 4.625 E.
        assertEquals(new GeoPoint(52620000, 4625000), markers().getItem(2).getPoint());

        Thread.sleep(150);
        // At zoom 13 every station gets its own marker, which makes seven in all.
        mapView.getController().setZoom(13);
        TestUtil.waitUntil(() -> titles().size() == 7);
        // These five are the stations that sat in the two clusters at the start zoom.
        assertTrue(titles().containsAll(Arrays.asList("Zandvoort Noord", "Zandvoort Zuid", "Bloemendaal aan Zee",
                "Scheveningen", "Scheveningen Noord")));
    }

    /** A pan less than 100 ms after the last one, made once the markers are back, still brings them back. */
    @Test
    public void quickSecondPanGetsMarkersBack() throws Exception {
        openMap(new Intent());
        Thread.sleep(150);
        // A pan clears the markers, and they come back once clustering has finished.
        mapView.getController().setCenter(new GeoPoint(52400000, 4900000));
        TestUtil.waitUntil(() -> !titles().isEmpty());
        mapView.getController().setCenter(new GeoPoint(52300000, 4800000));
        // The second pan comes right after the markers return, well within 100 ms. The markers
        // clear at once, and the wait below requires them to come back all the same.
        assertTrue(titles().isEmpty());
        TestUtil.waitUntil(() -> !titles().isEmpty());
    }

    /** A pan during collision filtering keeps the stations found so far out of the next pass's clusters. */
    @Test
    public void panDuringFilteringLeavesNoStationTwice() throws Exception {
        openMap(new Intent());
        final AtomicInteger calls = new AtomicInteger();
        // The manager is kept in an array so the anonymous projection can reach it before it is
        // assigned.
        final ClusterManager[] manager = new ClusterManager[1];
        // At zoom 1 every station falls in one cluster. The third projected point is the second
        // station of the first pass: a pan comes in there.
        final RestrictedMapView hooked = new RestrictedMapView(map, null) {
            @Override
            public Projection getProjection() {
                final Projection projection = super.getProjection();
                return new Projection() {
                    @Override
                    public Point toPixels(GeoPoint in, Point out) {
                        // On the third projection the sleep pushes the pan more than 100 ms past
                        // the last one, and onPan then runs inside the clustering pass.
                        if (calls.incrementAndGet() == 3) {
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                throw new AssertionError(e);
                            }
                            manager[0].onPan(1);
                        }
                        // Positions are delegated, so clustering still uses real pixels.
                        return projection.toPixels(in, out);
                    }

                    @Override
                    public GeoPoint fromPixels(int x, int y) {
                        return projection.fromPixels(x, y);
                    }
                };
            }
        };
        final List<Beach> beaches = TestUtil.sampleBeaches();
        // This second ClusterManager works on the hooked view, apart from the one the activity
        // uses.
        manager[0] = new ClusterManager(map, hooked, map.getResources().getDrawable(R.drawable.arrow_down));
        manager[0].addBeachList(beaches);
        manager[0].onStart();
        final StationItemizedOverlay[] markers = new StationItemizedOverlay[1];
        // More than three projections show the pass after the pan has run. The assignment inside
        // the condition captures the overlay that passed the check.
        TestUtil.waitUntil(() -> calls.get() > 3 && hooked.getOverlays().size() == 1
                && (markers[0] = (StationItemizedOverlay) hooked.getOverlays().get(0)).size() == 1);
        // Stopping the manager keeps any later pass from changing the overlay during the
        // assertions.
        manager[0].stop();
        final Vector<Station> all = new Vector<Station>();
        for (Beach beach : beaches) {
            all.addAll(beach.getStations());
        }
        // One cluster over all seven stations is expected. A station counted twice would shift the
        // merged point or temperature.
        final Station merged = ClusterUtils.mergeGeoPoints(all);
        assertEquals(merged.getGeoPoint(), markers[0].getItem(0).getPoint());
        assertEquals(merged.getFormattedTemperature() + "°C", markers[0].getItem(0).getSnippet());
    }

    /** A tap on a cluster marker zooms in on its stations, which then show apart. */
    @Test
    public void clusterTapZoomsIn() throws Exception {
        openMap(new Intent());
        final GeoPoint cluster = markers().getItem(0).getPoint();
        Thread.sleep(150);
        // Centering on the cluster moves the map, and the wait until four markers show again
        // confirms clustering has finished.
        mapView.getController().animateTo(cluster);
        TestUtil.waitUntil(() -> titles().size() == 4);
        Thread.sleep(150);

        tap(cluster);
        // A zoom level above 9 shows the tap zoomed in.
        assertTrue(mapView.getZoomLevel() > 9);
        TestUtil.waitUntil(() -> titles().containsAll(Arrays.asList("Zandvoort Noord", "Zandvoort Zuid", "Bloemendaal aan Zee")));
    }

    /** A tap on a single station's marker opens its details with its beach details. */
    @Test
    public void stationTapOpensDetails() throws Exception {
        openMap(new Intent());
        // Item 2 is the single station Egmond aan Zee.
        tap(markers().getItem(2).getPoint());

        final Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(StationDetailsActivity.class.getName(), details.getComponent().getClassName());
        final Station station = (Station) details.getSerializableExtra("EXTRA_STATION");
        assertEquals("Egmond aan Zee", station.getName());
        // The grade is the string "8,1" as it comes in the feed data, with a comma.
        assertEquals("8,1", station.getBeachDetails().getBeachGrade());
        assertEquals(1, station.getBeachDetails().getTopPosition());
    }

    /** The first fix zooms in on the middle between the user and the nearest station. */
    @Test
    public void firstFixZoomsToNearestStation() throws Exception {
        openMap(new Intent());
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.10);
        here.setLongitude(4.30);
        here.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to the listeners registered with the shadow
        // LocationManager.
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        // A zoom above 9 means the fix was handled. The centre is then the midpoint: latitude
        // (52.10 + 52.110) / 2 = 52.105, which is 52105000, and longitude (4.30 + 4.275) / 2 =
        // 4.2875, which is 4287500. A delta of 1 allows for rounding.
        TestUtil.waitUntil(() -> mapView.getZoomLevel() > 9);
        // Nearest is Scheveningen (52.110, 4.275), not Scheveningen Noord (52.120, 4.285).
        assertEquals(52105000, mapView.getMapCenter().getLatitudeE6(), 1);
        assertEquals(4287500, mapView.getMapCenter().getLongitudeE6(), 1);
    }

    /** With no ads the banner hides, and a Meldingen given to the start goes on to ExtraActivity. */
    @Test
    public void bannerHidesAndMeldingenGoesToExtra() throws Exception {
        openMap(new Intent().putExtra("com.sysavan.gemorolib.EXTRA_DATA", new Meldingen("Storm", "Windkracht 8")));
        // GONE, not INVISIBLE, so the banner also gives up its space.
        assertEquals(View.GONE, map.findViewById(R.id.mainTopAdView).getVisibility());

        // The payload passed through LoadingActivity and the map screen, which then forwards it to
        // ExtraActivity.
        final Intent extra = shadowOf(map).getNextStartedActivity();
        assertEquals(ExtraActivity.class.getName(), extra.getComponent().getClassName());
        assertEquals("Storm", ((Meldingen) extra.getSerializableExtra("com.sysavan.gemorolib.EXTRA_DATA")).getName());
    }

    /** Runs LoadingActivity with the intent, opens the map screen it starts and waits for the markers. */
    private void openMap(Intent start) throws Exception {
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, start).setup().get();
        final Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda. Taking it here leaves only the map
        // screen's own starts to read later.
        TestUtil.waitUntil(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        map = Robolectric.buildActivity(MapScreenActivity.class, next[0]).setup().get();
        mapView = (RestrictedMapView) map.findViewById(R.id.restrictedMapView);
        // openMap returns only after the first markers show, so each test starts from a drawn map.
        TestUtil.waitUntil(() -> !titles().isEmpty());
    }

    private StationItemizedOverlay markers() {
        for (Overlay overlay : mapView.getOverlays()) {
            if (overlay instanceof StationItemizedOverlay) {
                return (StationItemizedOverlay) overlay;
            }
        }
        // A null result means no marker overlay exists yet.
        return null;
    }

    private List<String> titles() {
        final List<String> titles = new ArrayList<String>();
        final StationItemizedOverlay markers = markers();
        // The null check sits in the loop condition, so a missing overlay gives an empty list.
        for (int i = 0; markers != null && i < markers.size(); i++) {
            titles.add(markers.getItem(i).getTitle());
        }
        return titles;
    }

    /** Touches the map at the point's pixel and lets go. */
    private void tap(GeoPoint point) {
        // Passing null lets toPixels create a new Point under the current projection.
        final Point p = mapView.getProjection().toPixels(point, null);
        final long now = SystemClock.uptimeMillis();
        // Down and up at the same pixel 50 ms apart, with no meta state, make a tap and not a
        // drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }
}
