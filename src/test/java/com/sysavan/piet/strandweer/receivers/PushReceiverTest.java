/*
 * Sends push broadcasts to the app and checks what the receiver does with them: opening the app
 * through its chain of screens, saving received messages, and setting quiet time. send broadcasts
 * an intent and then idles the main looper so the receiver runs before the assertions; next takes
 * the next activity the application started and checks its class. The chain test runs the local
 * feed for the loading screen and builds each screen from the intent the previous one started, in
 * order.
 */
package com.sysavan.piet.strandweer.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.TestUtil;
import com.sysavan.piet.strandweer.activities.ExtraActivity;
import com.sysavan.piet.strandweer.activities.LoadingActivity;
import com.sysavan.piet.strandweer.activities.MapScreenActivity;
import com.sysavan.piet.strandweer.activities.NotificationsActivity;
import com.sysavan.piet.strandweer.beans.Meldingen;
import com.sysavan.piet.strandweer.utils.Util;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * Application context that receives the broadcasts and records the activities started from
     * them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** An opened push starts the app in a new task and comes through the map and extra screens to its details. */
    @Test
    public void openedPushComesThroughChainToDetails() throws Exception {
        // Stopped in finally, so the server goes down even when an assertion fails.
        final FeedServer server = TestUtil.startFeed();
        try {
            send(new Intent(PushManager.ACTION_NOTIFICATION_OPENED)
                    .putExtra(PushManager.EXTRA_TITLE, "Storm").putExtra(PushManager.EXTRA_ALERT, "Stay off the beach"));
            final Intent loading = next(LoadingActivity.class);
            // An activity started from a receiver has no calling task, which is why
            // FLAG_ACTIVITY_NEW_TASK must be set.
            assertTrue((loading.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            Robolectric.buildActivity(LoadingActivity.class, loading).setup();
            // The loading screen moves on asynchronously; peek leaves the intent in place for next
            // to take.
            TestUtil.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            // Each screen is built from the intent the one before started, and the last one shows
            // the push title and alert.
            Robolectric.buildActivity(MapScreenActivity.class, next(MapScreenActivity.class)).setup();
            Robolectric.buildActivity(ExtraActivity.class, next(ExtraActivity.class)).setup();
            final Activity details = Robolectric.buildActivity(NotificationsActivity.class, next(NotificationsActivity.class)).setup().get();
            assertEquals("Storm", ((TextView) details.findViewById(R.id.notificationsDetailsTitle)).getText().toString());
            assertEquals("Stay off the beach", ((TextView) details.findViewById(R.id.notificationDetailsDescription)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** A received push without a title is saved under the app name; an opened push is not saved again. */
    @Test
    public void receivedPushSavedUnderAppNameOpenedNotSaved() {
        // No saved notifications at first, so the single entry found later comes from this test.
        assertFalse(Util.hasReceivedNotifications(app));
        send(new Intent(PushManager.ACTION_PUSH_RECEIVED).putExtra(PushManager.EXTRA_ALERT, "Sunny"));
        // Opening the same alert must not add a second entry, so saved holds one item.
        send(new Intent(PushManager.ACTION_NOTIFICATION_OPENED).putExtra(PushManager.EXTRA_ALERT, "Sunny"));
        assertTrue(Util.hasReceivedNotifications(app));
        // Saved notifications are a JSON array of Meldingen, read back with Gson.
        final Meldingen[] saved = new Gson().fromJson(Util.getOldNotifications(app), Meldingen[].class);
        assertEquals(1, saved.length);
        assertEquals(app.getString(R.string.app_name), saved[0].getName());
        assertEquals("Sunny", saved[0].getText());
    }

    /** With no silent time saved yet, QuietTime sets the defaults the settings show, 22:10 to 06:10. */
    @Test
    public void quietTimeUsesSettingsDefaultsWhenNothingSaved() {
        PushManager.shared().getPreferences().setQuietTimeInterval(new Date(0), new Date(0));
        // The QuietTime broadcast carries no extras, so the receiver takes its times from the
        // settings defaults.
        send(new Intent("com.sysavan.piet.strandweer.QuietTime"));
        final Date[] interval = PushManager.shared().getPreferences().getQuietTimeInterval();
        assertNotNull(interval);
        // time prints the hour without a leading zero, hence 6:10 rather than 06:10.
        assertEquals("22:10", time(interval[0]));
        assertEquals("6:10", time(interval[1]));
    }

    /**
     * Calls must follow the order the screens were started; a different class fails the assertion.
     */
    private Intent next(Class<?> screen) {
        final Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Idling the main looper after sending lets the receiver run before send returns.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hour and minute come out in the default time zone, unpadded.
     */
    private static String time(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
    }
}
