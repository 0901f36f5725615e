package com.sysavan.piet.strandweer.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.beans.Station;
import com.google.android.maps.MapActivity;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import roboguice.util.Ln;

/**
 * Clusters the beach stations shown on the map view.
 * <p/>
 * All beaches are added to the Cluster Manager up front. Because the ClusterManager listens for zoom and pan
 * events on the map view, a background thread is woken up on each change. When zoomed in far enough, the list
 * of all stations gets filtered for geo points within the visible area of the map view.
 * <p/>
 * Following there will be a filter for geo points that overlap each other. This filtering is based on the
 * position on the map view in pixels and not on the GeoPoint latitude and longitude. These geo points are
 * grouped and merged to create the cluster item on the map view.
 * <p/>
 * Because of the filtering, we only need to redraw once for all the stations and cluster items.
 */
public final class ClusterManager implements OnMapZoomAndPanListener {

    /**
     * Minimum gap between accepted wake-ups; see wakeUp.
     */
    private static final int TIME_TO_WAIT_IN_MS = 100;
    private boolean isStarted = false;

    /**
     * Volatile because these flags are shared between the UI thread and the worker thread.
     */
    private volatile long updateTime = 0L;
    private final Object lockThread = new Object();
    private volatile boolean forceStop = false;
    /**
     * Set by wakeUp to tell the worker to drop work for an outdated map position. The worker
     * checks it between steps.
     */
    private volatile boolean forceRefresh = false;

    private final MapActivity mapActivity;
    private RestrictedMapView restrictedMapView;
    private final Thread createOverlayThread;
    /**
     * Each entry is only a pending refresh signal; its value is never read.
     */
    private final Vector<Object> jobs;
    private StationItemizedOverlay stationItemizedOverlay;
    private final ClusterUtils clusterUtils;
    private final List<Beach> allBeaches = new ArrayList<Beach>();

    public ClusterManager(MapActivity context, RestrictedMapView mapView, Drawable defaultDrawable) {
        mapActivity = context;
        restrictedMapView = mapView;
        restrictedMapView.setOnChangeListener(this);
        stationItemizedOverlay = new StationItemizedOverlay(mapView, defaultDrawable, context);
        // The worker starts before jobs is assigned, so run checks jobs for null. As a daemon it
        // never keeps the process alive, and minimum priority makes it yield to the UI.
        createOverlayThread = new Thread(new CreateOverlayThread(), "CreateOverlayThread");
        createOverlayThread.setPriority(Thread.MIN_PRIORITY);
        createOverlayThread.setDaemon(true);
        createOverlayThread.start();
        jobs = new Vector<Object>();
        clusterUtils = new ClusterUtils(context);
    }

    /**
     * Queues a refresh so the overlay is built when the map is first shown.
     */
    public void onStart() {
        isStarted = true;
        Ln.d("OnStart");
        wakeUp();
    }

    /**
     * Only clears the flag; the worker keeps running until stop is called.
     */
    public void onStop() {
        isStarted = false;
    }

    /**
     * Background worker that builds the overlay whenever a job is queued.
     */
    private class CreateOverlayThread implements Runnable {
        private final Vector<Station> stationsItemsWithinBounds = new Vector<Station>();
        private final Vector<Station> stationsItemsCollision = new Vector<Station>();
        private final Vector<Station> stationsItemsNoCollision = new Vector<Station>();
        private MapViewArea mapViewArea;
        private Projection projection;

        public CreateOverlayThread() {
        }

        /**
         * From here on, the thread will start working and will start to create the overlay
         * for the map view.
         */
        public void run() {
            while (!forceStop) {
                while (!forceStop && jobs != null && !jobs.isEmpty()) {
                    // Cleared before taking the job. If wakeUp sets it again in between, this job
                    // is skipped and the newer job is processed next.
                    forceRefresh = false;
                    jobs.remove(0);
                    if (!forceRefresh) {
                        createOverlay();
                    }
                }
                // forceStop and the queue are rechecked under the lock, so a stop or a job that
                // came in since the loop ended is not missed before waiting.
                synchronized (lockThread) {
                    if (!forceStop && (jobs == null || jobs.isEmpty())) {
                        try {
                            Ln.i("Refresh end! Waiting...");
                            lockThread.wait();
                        } catch (InterruptedException e) {
                            Ln.w(e);
                        }
                    }
                }
            }
        }

        /**
         * Each forceRefresh check drops the rest of the pass once a newer wake-up has arrived, so
         * stale clusters are not posted.
         */
        private void createOverlay() {
            projection = restrictedMapView.getProjection();
            if (!forceRefresh) {
                // Above zoom 13, only stations near the view are clustered. At 13 or less, every
                // station of every beach is clustered.
                if (restrictedMapView.getZoomLevel() > 13) {
                    Ln.d("Map gave a correct span, start the filtering!");
                    filterOnVisibleBounds();
                } else {
                    stationsItemsWithinBounds.clear();
                    for (Beach beach : allBeaches) {
                        for (Station station : beach.getStations()) {
                            station.setBeachDetails(new Beach(beach.getId(), beach.getName(), beach.getBeachGrade(), beach.getTopPosition()));
                            stationsItemsWithinBounds.add(station);
                        }
                    }
                }
                if (!forceRefresh) {
                    stationsItemsNoCollision.clear();
                    filterCollisions();
                    Ln.d("Clearing old items from the overlay");
                    if (!forceRefresh) {
                        // Overlay and map view changes must run on the UI thread. They get a copy,
                        // since the next pass refills the list meanwhile.
                        final Vector<Station> stations = new Vector<Station>(stationsItemsNoCollision);
                        mapActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                stationItemizedOverlay.clearItems();
                                Ln.d("Done searching and filtering, starting to draw!");
                                Ln.d("Drawing " + stations.size() + " geopoints!");
                                // onZoom and onPan remove the overlay, so it is added back here
                                // when it is missing.
                                if (!restrictedMapView.getOverlays().contains(stationItemizedOverlay)) {
                                    Ln.d("Add the overlay on map!");
                                    restrictedMapView.getOverlays().add(stationItemizedOverlay);
                                }
                                stationItemizedOverlay.addItems(stations);
                                restrictedMapView.invalidate();
                            }
                        });
                    }
                }
            }
        }

        /**
         * Rebuilds the candidate list from scratch, using bounds twice the visible span; see
         * MapViewArea.
         */
        private void filterOnVisibleBounds() {
            stationsItemsWithinBounds.clear();
            mapViewArea = new MapViewArea(restrictedMapView);
            Ln.d("Filtering geopoints on visible map");
            for (Beach beach : allBeaches) {
                for (Station station : beach.getStations()) {
                    if (mapViewArea.isWithinVisibleBounds(station.getGeoPoint())) {
                        Ln.d("Found a geopoint in sight, adding geopoint: [%s]", station.toString());
                        station.setBeachDetails(new Beach(beach.getId(), beach.getName(), beach.getBeachGrade(), beach.getTopPosition()));
                        stationsItemsWithinBounds.add(station);
                    }
                }
            }
        }

        /**
         * Merges every station overlapping the first remaining station into one cluster item,
         * then repeats for the stations left over.
         */
        private void filterCollisions() {
            // Each pass removes at least the first station, which always collides with itself
            // while both marker dimensions exceed zero. The list therefore empties and recursion
            // ends, with depth equal to the number of clusters.
            if (stationsItemsWithinBounds.isEmpty()) {
                return;
            }
            Ln.d("Filtering geopoints on collision");
            Point zeroPoint = new Point();
            // Clusters are seeded from the first remaining station, so the grouping depends on
            // list order rather than on closest pairs.
            projection.toPixels(stationsItemsWithinBounds.get(0).getGeoPoint(), zeroPoint);
            for (Station currentStation : stationsItemsWithinBounds) {
                // Returns mid-pass on a newer wake-up. The collisions found so far are dropped, and
                // the next pass builds its candidate list anew.
                if (forceRefresh) {
                    stationsItemsCollision.clear();
                    return;
                }
                Point newPoint = new Point();
                projection.toPixels(currentStation.getGeoPoint(), newPoint);
                if (clusterUtils.checkCollision(zeroPoint, newPoint)) {
                    Ln.d("Found collision match! Adding [%s]", currentStation.toString());
                    stationsItemsCollision.add(currentStation);
                }
            }
            stationsItemsWithinBounds.removeAll(stationsItemsCollision);
            // A cluster holding only one station is still wrapped as a merged station.
            Station mergedStation = ClusterUtils.mergeGeoPoints(stationsItemsCollision);
            Ln.d("Adding" + mergedStation.toString());
            stationsItemsNoCollision.add(mergedStation);
            stationsItemsCollision.clear();
            filterCollisions();
        }

    }

    /**
     * A call less than 100 ms after the last accepted one does not cut the running pass short; it
     * only queues a pass when none is waiting, so the last position still gets its markers.
     * Example: with one accepted at 1000 ms, a call at 1050 waits its turn and one at 1100 is
     * accepted.
     */
    private void wakeUp() {
        long secondCheck = System.currentTimeMillis();
        if (secondCheck - updateTime < TIME_TO_WAIT_IN_MS) {
            Ln.d("Too fast, will not interrupt the refresh of screen!");
            if (!jobs.isEmpty()) {
                return;
            }
        } else {
            updateTime = secondCheck;
            forceStop = false;
            // Set before the job is queued, so the worker that takes the job does not skip it.
            forceRefresh = true;
        }
        // The job is queued before notify so the worker finds a non-empty queue when it wakes.
        jobs.add(new Object());
        synchronized (lockThread) {
            lockThread.notify();
        }
    }

    /**
     * Stop refresh with force.
     */
    public void stop() {
        // Held under the lock so a waiting worker is woken and sees forceStop.
        synchronized (lockThread) {
            forceStop = true;
            lockThread.notifyAll();
        }
    }

    public void addBeachList(List<Beach> beachList) {
        allBeaches.addAll(beachList);
    }


    /**
     * Hides the current markers at once so old clusters are not shown at the new zoom, then
     * requests a rebuild.
     */
    @Override
    public void onZoom(int oldZoom, int newZoom) {
        Ln.w("Zooming!");
        mapActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (restrictedMapView.getOverlays().contains(stationItemizedOverlay)) {
                    restrictedMapView.getOverlays().remove(stationItemizedOverlay);
                }
                stationItemizedOverlay.clearItems();
                restrictedMapView.invalidate();
            }
        });
        wakeUp();
    }

    /**
     * Same as onZoom: hides stale markers, then requests a rebuild.
     */
    @Override
    public void onPan(int zoomLevel) {
        Ln.w("Panning!");
        mapActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (restrictedMapView.getOverlays().contains(stationItemizedOverlay)) {
                    restrictedMapView.getOverlays().remove(stationItemizedOverlay);
                }
                stationItemizedOverlay.clearItems();
                restrictedMapView.invalidate();
            }
        });
        wakeUp();
    }

}
