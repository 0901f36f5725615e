package com.sysavan.piet.strandweer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sysavan.piet.strandweer.utils.URLHelper;

import java.io.File;
import java.util.concurrent.Callable;

import feed.FeedServer;

/**
 * Shared test helpers: waiting for background work, and the station-feed stand-in on loopback.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * Runs the main looper until the condition holds while background threads work; fails after
     * 10 seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Condition not met within 10 s");
    }

    /**
     * Starts the feed stand-in on a free loopback port with the sample data and points the app at
     * it. Stop it after the test.
     */
    public static FeedServer startFeed() throws Exception {
        final FeedServer server = new FeedServer(0, new File("stubs/feed/data"));
        server.start();
        System.setProperty(URLHelper.SERVER_PROPERTY, server.getBaseUrl());
        return server;
    }
}
