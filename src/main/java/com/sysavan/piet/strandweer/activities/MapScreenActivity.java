/*
 * Shows the beaches passed in the intent as clustered markers on a map, with a banner ad above it.
 * Once the device gets its first location fix, it searches every station of every beach on a
 * background thread for the nearest one, then zooms and centres the map so both the user and that
 * station are in view. The resume and pause callbacks switch location updates and the cluster
 * manager on and off together. A notification payload carried by the intent is passed on to
 * ExtraActivity the first time the screen is created.
 */
package com.sysavan.piet.strandweer.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.MASTAdView.MASTAdView;
import com.MASTAdView.MASTAdViewCore;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.base.ParentMapActivity;
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.beans.Meldingen;
import com.sysavan.piet.strandweer.beans.Station;
import com.sysavan.piet.strandweer.map.ClusterManager;
import com.sysavan.piet.strandweer.map.RestrictedMapView;
import com.sysavan.piet.strandweer.utils.Util;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MyLocationOverlay;

import java.util.ArrayList;

public class MapScreenActivity extends ParentMapActivity {

    private MyLocationOverlay myLocationOverlay;
    private MapController mapController;
    /**
     * Read by the cluster manager and by the nearest-station search, which iterates it on a
     * background thread.
     */
    private ArrayList<Beach> beachArrayList;
    private ClusterManager clusterManager;
    private RestrictedMapView restrictedMapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        init();

        MASTAdView adserverView = (MASTAdView) findViewById(R.id.mainTopAdView);
        adserverView.update();

        // The injected header is the viewport string built from the current display width,
        // followed by the ad style.
        adserverView.setInjectionHeaderCode(Util.getAdViewPort(getWindowManager().getDefaultDisplay().getWidth()) + Util.getAdStyle());
        adserverView.setOnAdDownload(new MASTAdViewCore.MASTOnAdDownload() {
            @Override
            public void begin(MASTAdView view) {

            }

            @Override
            public void end(MASTAdView view) {
                // The banner is made visible only after an ad has finished downloading.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void error(MASTAdView view, String errorDescription) {
                // Only this exact message hides the banner; any other error leaves its visibility
                // as it was.
                if (errorDescription.compareTo("empty server response (no ads)") == 0) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        adserverView.setDefaultImage(R.color.actionBarColor);

        // Cast back to an ArrayList because the extra is read as a plain Serializable.
        beachArrayList = (ArrayList<Beach>) getIntent().getSerializableExtra("EXTRA_BEACH_LIST");
        restrictedMapView = (RestrictedMapView) findViewById(R.id.restrictedMapView);
        restrictedMapView.setBuiltInZoomControls(true);
        mapController = restrictedMapView.getController();
        mapController.setZoom(9);

        // GeoPoint takes microdegrees, so this is latitude 52.51 and longitude 4.99, the view
        // shown until a location fix arrives.
        GeoPoint startMapPoint = new GeoPoint(52510000, 4990000);

        restrictedMapView.setLastCenterPosition(startMapPoint);
        mapController.animateTo(startMapPoint);

        Drawable blueIcon = getResources().getDrawable(R.drawable.arrow_down);

        clusterManager = new ClusterManager(this, restrictedMapView, blueIcon);
        clusterManager.addBeachList(beachArrayList);

        myLocationOverlay = new MyLocationOverlay(this, restrictedMapView);
        // The callback captures the overlay's position once, on the first fix, so the
        // nearest-station zoom happens at most once per created screen.
        myLocationOverlay.runOnFirstFix(new Runnable() {
            @Override
            public void run() {
                final GeoPoint geoPoint = myLocationOverlay.getMyLocation();

                // Find the station closest to the user's location
                new AsyncTask<Void, Void, GeoPoint>() {

                    @Override
                    protected GeoPoint doInBackground(Void ... voids) {
                        GeoPoint nearestGeoPoint = null;

                        // GeoPoint stores microdegree integers, while distanceBetween needs
                        // degrees, so each value is divided by one million.
                        double lat1 = geoPoint.getLatitudeE6() / 1e6;
                        double lng1 = geoPoint.getLongitudeE6() / 1e6;
                        float[] result = new float[1];
                        // Starts at the largest float so the first station measured always becomes
                        // the current nearest.
                        float shortestDistance = Float.MAX_VALUE;

                        for (Beach beach : beachArrayList) {
                            for (Station station : beach.getStations()) {
                                Location.distanceBetween(lat1, lng1, station.getLocation().getLat(), station.getLocation().getLng(), result);

                                // The comparison is strict, so on equal distances the station met
                                // first in list order is kept; with no stations at all the task
                                // returns null and the map is left alone.
                                if (shortestDistance > result[0]) {
                                    shortestDistance = result[0];
                                    // Station coordinates are in degrees and are scaled back to
                                    // microdegrees, truncated to int, to build the GeoPoint.
                                    nearestGeoPoint = new GeoPoint((int)(station.getLocation().getLat() * 1e6), (int)(station.getLocation().getLng() * 1e6));
                                }
                            }
                        }

                        return nearestGeoPoint;
                    }


                    @Override
                    protected void onPostExecute(GeoPoint nearestGeoPoint) {
                        if (nearestGeoPoint != null) {
                            double factor = 1.5; //Can be less (smaller zoom) or more (wider zoom)
                            // The span is the coordinate difference times 1.5, so both points fit
                            // with a margin: a user at 52.000000 and a station at 52.100000 differ
                            // by 100000 microdegrees, giving a latitude span of 150000.
                            mapController.zoomToSpan((int)(Math.abs(nearestGeoPoint.getLatitudeE6() - geoPoint.getLatitudeE6()) * factor),
                                    (int)(Math.abs(nearestGeoPoint.getLongitudeE6() - geoPoint.getLongitudeE6()) * factor));
                            // Centring on the midpoint, here 52.050000, puts the user and the
                            // station at equal distances from the middle of the view.
                            mapController.animateTo(new GeoPoint((nearestGeoPoint.getLatitudeE6() + geoPoint.getLatitudeE6()) / 2, (nearestGeoPoint.getLongitudeE6() + geoPoint.getLongitudeE6()) / 2));
                        }
                        super.onPostExecute(nearestGeoPoint);
                    }
                }.execute();

            }
        });

        // Adding the overlay to the map is what makes the location marker appear once updates are
        // switched on in onResume.
        restrictedMapView.getOverlays().add(myLocationOverlay);

        setActionBarTitle(R.string.titleMapScreen);
        setActionBarIcon(R.drawable.icon_map);

        // A notification payload passed with the intent is forwarded to ExtraActivity, which opens
        // on top of the map. A recreated screen has done so already.
        Meldingen meldingen = (Meldingen) getIntent().getSerializableExtra("com.sysavan.gemorolib.EXTRA_DATA");
        // A savedInstanceState that is not null means the screen is being recreated, so the
        // payload is not forwarded a second time.
        if (meldingen != null && savedInstanceState == null) {
            Intent intent = new Intent(this, ExtraActivity.class);
            intent.putExtra("com.sysavan.gemorolib.EXTRA_DATA", meldingen);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Location updates run only while the screen is in the foreground; onPause switches them
        // off again.
        myLocationOverlay.enableMyLocation();
        clusterManager.onStart();
        super.onResume();
    }

    @Override
    protected void onPause() {
        myLocationOverlay.disableMyLocation();
        clusterManager.onStop();
        super.onPause();
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "Map View";
    }
}
