/*
 * Drives the station details screen under Robolectric against a local feed server that runs for
 * each test, checking the shown values, the turned wind arrow, the grade and medal, and the
 * intents its buttons start. Every test goes through open, which copies the chosen sample beach's
 * grade and top position onto one of its stations and starts the activity with that station as an
 * extra. open then waits for the screen's background work and drains the main looper, so the views
 * are filled before any assertion reads them.
 */
package com.sysavan.piet.strandweer.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.TestUtil;
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.beans.Station;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class StationDetailsActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test has its own running feed for anything
     * the screen loads from it.
     */
    private FeedServer server;
    /**
     * Sample beaches that open picks from by index; the comments at each call name the beach and
     * station chosen.
     */
    private List<Beach> beaches;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startFeed();
        beaches = TestUtil.sampleBeaches();
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods whatever the test outcome, so the server stops even when an
        // assertion fails.
        server.stop();
    }

    /** The station's values, its date with the right hour, the turned wind arrow, grade, medal, background and logo. */
    @Test
    public void showsStationValues() throws Exception {
        // Beach 0, station 1: every expected text below follows from that station's sample values.
        final StationDetailsActivity details = open(0, 1); // Zandvoort Zuid, updated "2013-07-01 12:15:00"
        assertEquals("Zandvoort Zuid", text(details, R.id.stationDetailsTitle));
        assertEquals("21.4°C", text(details, R.id.stationDetailsTemperature));
        assertEquals("0.2 mm", text(details, R.id.stationDetailsPrecipitatonValue));
        assertEquals("4 bft", text(details, R.id.stationDetailsWindValue));
        assertEquals("uv 5", text(details, R.id.stationDetailsUVIndexValue));
        // Only the end is compared, so the check rests on the year and the 12:15 time taken from
        // the feed value rather than on how the day and month are spelled.
        assertTrue(text(details, R.id.stationDetailsDateTime).endsWith(" 2013 12:15 uur"));

        final ImageView arrow = (ImageView) details.findViewById(R.id.stationDetailsWindDirection);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // Turned by 240 - 90 = 150 degrees, the arrow needs a wider bitmap than the upright one.
        final int upright = BitmapFactory.decodeResource(details.getResources(), R.drawable.icon_windarrow).getWidth();
        // A 150 degree turn enlarges the bounding box, so any width above the upright bitmap's
        // shows the arrow was rotated; no turn or a half turn would leave the width unchanged.
        assertTrue(arrow.getDrawable().getIntrinsicWidth() > upright);

        // The grade is shown with a comma as its decimal separator.
        assertEquals("8,7", text(details, R.id.stationDetailsExtraInfoRating));
        final ImageView medal = (ImageView) details.findViewById(R.id.stationDetailsExtraInfoTop10Image);
        assertEquals(View.VISIBLE, medal.getVisibility());
        // getCreatedFromResId ties the drawable back to its resource, showing the first-place
        // medal was picked for this beach.
        assertEquals(R.drawable.medaille_1, shadowOf(medal.getDrawable()).getCreatedFromResId());

        final View background = details.findViewById(R.id.stationDetailsBackgroundView);
        final ImageView logo = (ImageView) details.findViewById(R.id.stationDetailsStrandIcon);
        // Background and logo are set later than the texts, so the test polls until the background
        // is a TransitionDrawable and the logo has a drawable instead of asserting at once.
        TestUtil.waitUntil(() -> background.getBackground() instanceof TransitionDrawable && logo.getDrawable() != null);
    }

    /** Route from the last known location to the station, mail to the station and the rating link. */
    @Test
    public void routeMailAndRatingStartIntents() throws Exception {
        // This GPS fix, set as the last known location, becomes the start point of the route.
        final Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(52.0);
        last.setLongitude(4.5);
        last.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        final StationDetailsActivity details = open(3, 0); // Egmond aan Zee, 52.620, 4.625

        details.findViewById(R.id.stationDetailsRouteButton).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only what
        // the next click started.
        final Intent route = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // Coordinates appear as doubles print: 52.620 becomes 52.62, and the start keeps 52.0 and
        // 4.5.
        assertEquals("http://maps.google.com/maps?saddr=52.0,4.5&daddr=52.62,4.625", route.getDataString());

        details.findViewById(R.id.stationDetailsEmailButton).performClick();
        final Intent mail = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The station's mail address travels as a one-element String array under EXTRA_EMAIL.
        assertArrayEquals(new String[] {"info@strandegmond.nl"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        details.findViewById(R.id.stationDetailsExtraInfoRatingLayout).performClick();
        // Tapping the rating block starts a view intent for the rating link; only its data string
        // is compared.
        assertEquals("http://ad.doubleclick.net/clk;259853634;14149823;q", shadowOf(details).getNextStartedActivity().getDataString());
    }

    /** With no known location the route leaves out its start, so the maps app starts from the user. */
    @Test
    public void routeWithoutKnownLocationStartsFromTheUser() throws Exception {
        // No last known location is set in this test, so the screen has no fix to use as the
        // start.
        final StationDetailsActivity details = open(3, 0); // Egmond aan Zee, 52.620, 4.625
        details.findViewById(R.id.stationDetailsRouteButton).performClick();
        // saddr is left out entirely rather than sent empty.
        assertEquals("http://maps.google.com/maps?daddr=52.62,4.625", shadowOf(details).getNextStartedActivity().getDataString());
    }

    /** A beach without a grade hides the rating block. */
    @Test
    public void beachWithoutGradeHidesRating() throws Exception {
        final StationDetailsActivity details = open(4, 0); // Vlissingen
        // Both the grade details and the medal are GONE, so they take no layout space.
        assertEquals(View.GONE, details.findViewById(R.id.stationDetailsExtraInfoRatingDetailsLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.stationDetailsExtraInfoTop10Image).getVisibility());
    }

    /** Opens the details of a station, with its beach details set as ClusterManager does, once createScreen is done. */
    private StationDetailsActivity open(int beachIndex, int stationIndex) throws Exception {
        final Beach beach = beaches.get(beachIndex);
        final Station station = beach.getStations().get(stationIndex);
        // A new Beach holding only id, name, grade and top position is attached, so the screen
        // reads grade and medal from the station itself.
        station.setBeachDetails(new Beach(beach.getId(), beach.getName(), beach.getBeachGrade(), beach.getTopPosition()));
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetailsActivity.class)
                .putExtra("EXTRA_STATION", station);
        // setup runs the activity through create, start and resume, which starts the screen's own
        // background task.
        final StationDetailsActivity details = Robolectric.buildActivity(StationDetailsActivity.class, intent).setup().get();
        // AsyncTask's serial executor runs this only after the screen's own task has finished.
        final AtomicBoolean created = new AtomicBoolean();
        AsyncTask.execute(() -> created.set(true));
        // Polls until the marker task has run, which by the serial order means the screen's task
        // has finished too.
        TestUtil.waitUntil(created::get);
        // Idling the main looper then runs what the finished task posted to the main thread, so
        // the views are filled before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    /**
     * A wrong view type for the id fails with ClassCastException, a missing id with
     * NullPointerException.
     */
    private static String text(StationDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
