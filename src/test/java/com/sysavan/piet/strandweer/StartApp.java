package com.sysavan.piet.strandweer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.maps.Overlay;
import com.sysavan.piet.strandweer.activities.LoadingActivity;
import com.sysavan.piet.strandweer.activities.MapScreenActivity;
import com.sysavan.piet.strandweer.map.StationItemizedOverlay;
import com.sysavan.piet.strandweer.utils.URLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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
        final FeedServer server = new FeedServer(0, new File("stubs/feed/data"));
        server.start();
        System.setProperty(URLHelper.SERVER_PROPERTY, server.getBaseUrl());
        try {
            final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            System.out.println("Started LoadingActivity, loading " + URLHelper.getStationsListUrl());
            Intent next = null;
            for (int i = 0; i < 500 && next == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(loading).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("The beach list did not load; the no network dialog shows.");
                return;
            }
            System.out.println("LoadingActivity started " + next.getComponent().getShortClassName());

            final MapScreenActivity map = Robolectric.buildActivity(MapScreenActivity.class, next).setup().get();
            StationItemizedOverlay markers = null;
            for (int i = 0; i < 200; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                for (Overlay overlay : ((com.google.android.maps.MapView) map.findViewById(R.id.restrictedMapView)).getOverlays()) {
                    if (overlay instanceof StationItemizedOverlay && ((StationItemizedOverlay) overlay).size() > 0) {
                        markers = (StationItemizedOverlay) overlay;
                    }
                }
            }
            System.out.println("Map screen title: " + ((TextView) map.findViewById(R.id.actionBarTitle)).getText());
            System.out.println("Markers: " + (markers == null ? 0 : markers.size()));
            for (int i = 0; markers != null && i < markers.size(); i++) {
                final String title = markers.getItem(i).getTitle();
                System.out.println("  " + (title.length() == 0 ? "(cluster)" : title) + " " + markers.getItem(i).getSnippet()
                        + " at " + markers.getItem(i).getPoint());
            }
        } finally {
            server.stop();
        }
    }
}
