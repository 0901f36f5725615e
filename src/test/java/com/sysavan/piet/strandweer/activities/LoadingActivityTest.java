/*
 * Tests LoadingActivity against a FeedServer on loopback. The success test reads the
 * MapScreenActivity intent it starts and the cached text in the HISTORY preferences. The failure
 * test points the app at a closed port and then at a server that returns non-JSON. Loading runs
 * off the main thread, so each test polls with TestUtil.waitUntil, which also idles the main
 * looper. The server address reaches the app through the URLHelper.SERVER_PROPERTY system
 * property, which must be set before the activity is built.
 */
package com.sysavan.piet.strandweer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sysavan.piet.strandweer.TestUtil;
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.beans.Meldingen;
import com.sysavan.piet.strandweer.dialogs.NoNetworkDialog;
import com.sysavan.piet.strandweer.utils.URLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * The app caches the station list here, under the key HISTORY_STATIONS.
     */
    private static SharedPreferences history() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("HISTORY", Context.MODE_PRIVATE);
    }

    /** The loaded list opens the map with the beaches and the payload, and is cached as received. */
    @Test
    public void loadsListOpensMapAndCachesIt() throws Exception {
        final FeedServer server = TestUtil.startFeed();
        try {
            // The payload is given only so the test can check that it reaches the map intent
            // unchanged.
            final Intent start = new Intent().putExtra("com.sysavan.gemorolib.EXTRA_DATA", new Meldingen("t", "m"));
            final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, start).setup().get();
            // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
            // next line still returns it.
            TestUtil.waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);

            final Intent next = shadowOf(loading).getNextStartedActivity();
            assertEquals(MapScreenActivity.class.getName(), next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            final List<Beach> beaches = (List<Beach>) next.getSerializableExtra("EXTRA_BEACH_LIST");
            // The sample feed holds five beaches. The first is Zandvoort, and its station at index
            // 1 is Zandvoort Zuid.
            assertEquals(5, beaches.size());
            assertEquals("Zandvoort", beaches.get(0).getName());
            assertEquals("Zandvoort Zuid", beaches.get(0).getStations().get(1).getName());
            assertEquals("t", ((Meldingen) next.getSerializableExtra("com.sysavan.gemorolib.EXTRA_DATA")).getName());
            assertTrue(loading.isFinishing());

            // The expected text is the file with {base} replaced by this server's URL. The cache
            // must match it byte for byte, so the body is stored as received and not re-serialized
            // from the parsed list.
            final String sent = new String(Files.readAllBytes(new File("stubs/feed/data/stations.json").toPath()),
                    StandardCharsets.UTF_8).replace("{base}", server.getBaseUrl());
            assertEquals(sent, history().getString("HISTORY_STATIONS", null));
        } finally {
            server.stop();
        }
    }

    /** Server down and an unparsable list each show the no network dialog once, start nothing, keep the cache. */
    @Test
    public void failedLoadShowsDialogOnceAndKeepsCache() throws Exception {
        // Starting on port 0 and stopping at once gives a base URL whose port has no listener, so
        // the connection fails.
        final FeedServer down = new FeedServer(0, new File("stubs/feed/data"));
        down.start();
        final String downUrl = down.getBaseUrl();
        down.stop();
        assertFailsOnce(downUrl);

        // Here the server answers, but the body cannot be parsed, which tests the second kind of
        // failure.
        final File folder = Files.createTempDirectory("feed").toFile();
        Files.write(new File(folder, "stations.json").toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        final FeedServer bad = new FeedServer(0, folder);
        bad.start();
        try {
            assertFailsOnce(bad.getBaseUrl());
        } finally {
            bad.stop();
            // The file goes first because File.delete cannot remove a folder that is not empty.
            new File(folder, "stations.json").delete();
            folder.delete();
        }
    }

    private void assertFailsOnce(String serverUrl) throws Exception {
        System.setProperty(URLHelper.SERVER_PROPERTY, serverUrl);
        // The cache is seeded with "earlier", so any write during the failed load would show at
        // the last assertion.
        history().edit().putString("HISTORY_STATIONS", "earlier").commit();
        // ShadowDialog's list keeps earlier dialogs, including the one from the first call, so
        // only the count added after this point is checked.
        final int before = ShadowDialog.getShownDialogs().size();
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestUtil.waitUntil(() -> ShadowDialog.getShownDialogs().size() > before);
        // Waiting for the first dialog, then sleeping 150 ms and idling once more, lets a late
        // second dialog or a started activity appear before the assertions.
        Thread.sleep(150);
        TestUtil.waitUntil(() -> true);

        final List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(before + 1, shown.size());
        assertTrue(shown.get(before) instanceof NoNetworkDialog);
        assertTrue(shown.get(before).isShowing());
        // On failure the map screen must not start.
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertEquals("earlier", history().getString("HISTORY_STATIONS", null));
    }
}
