/*
 * Runs the app from launch to the map in Robolectric and prints what the map shows. It builds
 * LoadingActivity and waits until that screen starts another one, finishes or shows a dialog; it
 * stops there if no screen was started. Otherwise it builds MapScreenActivity from the started
 * intent and waits until an overlay of the map holds markers. The feed server is stopped in
 * finally, even when a wait or a build throws.
 */
package com.sysavan.piet.strandweer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.sysavan.piet.strandweer.activities.LoadingActivity;
import com.sysavan.piet.strandweer.activities.MapScreenActivity;
import com.sysavan.piet.strandweer.map.StationItemizedOverlay;
import com.sysavan.piet.strandweer.utils.URLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import feed.FeedServer;

/**
 * The start: runs the app as a user opens it, in Robolectric (the Android host here), against the
 * station-feed stand-in on loopback, and prints what the map screen shows. Not part of the test
 * run; start it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final FeedServer server = TestUtil.startFeed();
        try {
            // setup runs the activity through create, start and resume, so its load task has
            // already started when the wait begins.
            final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            System.out.println("Started LoadingActivity, loading " + URLHelper.getStationsListUrl());
            // A one-element array lets the lambda store the intent it found, since a lambda cannot
            // assign a local variable.
            final Intent[] next = new Intent[1];
            TestUtil.waitUntil(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null || loading.isFinishing()
                    || ShadowDialog.getLatestDialog() != null);
            // A finish or a dialog without a started screen both end the run here.
            if (next[0] == null) {
                System.out.println("The beach list did not load; the no network dialog shows.");
                return;
            }
            System.out.println("LoadingActivity started " + next[0].getComponent().getShortClassName());

            // Using the intent LoadingActivity started hands the map screen the same beach list
            // extra.
            final MapScreenActivity map = Robolectric.buildActivity(MapScreenActivity.class, next[0]).setup().get();
            final MapView mapView = (MapView) map.findViewById(R.id.restrictedMapView);
            final StationItemizedOverlay[] found = new StationItemizedOverlay[1];
            // Every overlay is checked, so if several markers overlays hold items, the last one
            // wins.
            TestUtil.waitUntil(() -> {
                for (Overlay overlay : mapView.getOverlays()) {
                    if (overlay instanceof StationItemizedOverlay && ((StationItemizedOverlay) overlay).size() > 0) {
                        found[0] = (StationItemizedOverlay) overlay;
                    }
                }
                return found[0] != null;
            });
            final StationItemizedOverlay markers = found[0];
            System.out.println("Map screen title: " + ((TextView) map.findViewById(R.id.actionBarTitle)).getText());
            System.out.println("Markers: " + markers.size());
            for (int i = 0; i < markers.size(); i++) {
                final String title = markers.getItem(i).getTitle();
                System.out.println("  " + (title.length() == 0 ? "(cluster)" : title) + " " + markers.getItem(i).getSnippet()
                        + " at " + markers.getItem(i).getPoint());
            }
        } finally {
            server.stop();
        }
    }
}
