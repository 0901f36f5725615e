/*
 * Tests NotificationsActivity. push() broadcasts a push-received intent and idles the main looper,
 * so the app's receivers store the push before an activity is built. The activity loads saved
 * pushes into its list in the background, a row tap replaces the list with detail views, and back
 * restores the same list. The second test wraps the AsyncTask executor to count finished loads,
 * then idles the main looper so the load's result reaches the screen before it checks it.
 */
package com.sysavan.piet.strandweer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.TestUtil;
import com.sysavan.piet.strandweer.beans.Meldingen;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /** Received pushes show in the list newest first, a tap shows that push, back returns to the list. */
    @Test
    public void receivedPushesAreListedAndTapShowsDetails() throws Exception {
        push("Old", "First message");
        push("New", "Second message");
        final NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.notificationsScreenList);
        TestUtil.waitUntil(() -> list.getAdapter() != null);
        // Two pushes are stored. The newer one, pushed last, is listed first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("New", rowText(list, 0));
        assertEquals("Old", rowText(list, 1));

        // getView with a null convertView creates a fresh row. Position 1 and id 1 pick "Old".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Old", text(activity, R.id.notificationsDetailsTitle));
        assertEquals("First message", text(activity, R.id.notificationDetailsDescription));
        // A null result shows the list is out of the view hierarchy while the details are shown.
        assertNull(activity.findViewById(R.id.notificationsScreenList));

        // onKeyDown returns true when the activity has handled back itself.
        assertTrue(back(activity));
        // The same ListView instance comes back, with its adapter.
        assertEquals(list, activity.findViewById(R.id.notificationsScreenList));
        assertNull(activity.findViewById(R.id.notificationsDetailsTitle));
    }

    /** Opened with a push, its details stay shown after the saved list loads, and back shows that list. */
    @Test
    public void openedPushKeepsDetailsOverLoadedList() throws Exception {
        push("Saved", "Saved message");
        final AtomicInteger finished = new AtomicInteger();
        // Each task runs on the real thread pool, and the counter goes up only after run returns.
        ShadowPausedAsyncTask.overrideExecutor(r -> AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            r.run();
            finished.incrementAndGet();
        }));
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class)
                .putExtra("com.sysavan.gemorolib.EXTRA_DATA", new Meldingen("Opened", "Opened message"));
        final NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
        TestUtil.waitUntil(() -> finished.get() == 1);
        // The load's result is posted to the main looper, so it takes this idle to reach the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Opened", text(activity, R.id.notificationsDetailsTitle));
        assertEquals("Opened message", text(activity, R.id.notificationDetailsDescription));

        assertTrue(back(activity));
        final ListView list = activity.findViewById(R.id.notificationsScreenList);
        // The list received its adapter while the details covered it.
        assertNotNull(list.getAdapter());
        assertEquals("Saved", rowText(list, 0));
    }

    private static void push(String title, String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushManager.ACTION_PUSH_RECEIVED)
                .putExtra(PushManager.EXTRA_TITLE, title).putExtra(PushManager.EXTRA_ALERT, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean back(Activity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String rowText(ListView list, int position) {
        // Rows are built from the adapter, so no layout of the list is needed.
        final View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.notificationsItemText)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
