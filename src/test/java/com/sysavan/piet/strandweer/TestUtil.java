package com.sysavan.piet.strandweer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.utils.URLHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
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

    /**
     * The feed stand-in's sample beaches as the app's Gson reads them, with image addresses on the
     * server that startFeed points the app at.
     */
    public static ArrayList<Beach> sampleBeaches() throws Exception {
        final String json = new String(Files.readAllBytes(Paths.get("stubs/feed/data/stations.json")), StandardCharsets.UTF_8)
                .replace("{base}", System.getProperty(URLHelper.SERVER_PROPERTY, ""));
        return new Gson().fromJson(json, new TypeToken<ArrayList<Beach>>() { }.getType());
    }
}
