// Stand-in for the Google Maps add-on's MyLocationOverlay (the Maps v1 add-on library is only on
// devices that ship it): follows the device's LocationManager, remembers the last fix, runs
// first-fix callbacks on background threads and draws the fix as a blue dot.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.Ln;

/**
 * Shows the user's location on a {@link MapView}, using updates from every enabled location
 * provider.
 */
public class MyLocationOverlay extends Overlay {

    private static final float DOT_RADIUS_PX = 8f;

    private final MapView mapView;
    private final LocationManager locationManager;
    private final LocationListener listener = this::onFix;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Runnables waiting for the first fix; guarded by itself. */
    private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
    private volatile Location lastFix;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.mapView = mapView;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        dotPaint.setColor(Color.BLUE);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Requests updates from every enabled provider on the main looper. Returns true when at least
     * one provider was registered.
     */
    public boolean enableMyLocation() {
        boolean registered = false;
        try {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                registered = true;
            }
        } catch (SecurityException e) {
            Ln.w(e, "No permission for location updates");
        }
        return registered;
    }

    /**
     * Stops the location updates.
     */
    public void disableMyLocation() {
        locationManager.removeUpdates(listener);
    }

    /**
     * Runs the runnable on a new background thread once a fix is known: at once (returning true)
     * when there already is one, else on the first fix (returning false).
     */
    public boolean runOnFirstFix(Runnable runnable) {
        synchronized (firstFixRunnables) {
            if (lastFix == null) {
                firstFixRunnables.add(runnable);
                return false;
            }
        }
        new Thread(runnable, "MyLocationOverlay-firstFix").start();
        return true;
    }

    /**
     * The last fix in microdegrees, or null when there is none yet.
     */
    public GeoPoint getMyLocation() {
        Location fix = lastFix;
        if (fix == null) {
            return null;
        }
        return new GeoPoint((int) Math.round(fix.getLatitude() * 1e6), (int) Math.round(fix.getLongitude() * 1e6));
    }

    /**
     * Draws a small filled blue circle at the last fix, if any.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        GeoPoint location = getMyLocation();
        if (shadow || location == null) {
            return;
        }
        Point point = mapView.getProjection().toPixels(location, null);
        canvas.drawCircle(point.x, point.y, DOT_RADIUS_PX, dotPaint);
    }

    /**
     * Keeps the new fix, starts the waiting first-fix runnables (each on its own background
     * thread) and redraws the map.
     */
    private void onFix(Location location) {
        List<Runnable> toRun;
        synchronized (firstFixRunnables) {
            lastFix = location;
            toRun = new ArrayList<Runnable>(firstFixRunnables);
            firstFixRunnables.clear();
        }
        for (Runnable runnable : toRun) {
            new Thread(runnable, "MyLocationOverlay-firstFix").start();
        }
        mapView.postInvalidate();
    }
}
