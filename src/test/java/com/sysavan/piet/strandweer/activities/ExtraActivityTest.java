/*
 * Robolectric tests drive ExtraActivity by writing the notification preference, building the
 * activity, and forcing its list view to create its rows. They then read each row's text and tap
 * it, and check which activity class the screen started in reply. The preference must be written
 * before the activity is built or resumed, because the row list follows its value at those points.
 * A third test puts a Meldingen in the start intent and expects it passed on unchanged.
 * assertActionBar is package-visible and static, so other tests in this package can reuse it.
 */
package com.sysavan.piet.strandweer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.beans.Meldingen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExtraActivityTest {

    /** Checks the action bar's title, icon and up arrow. */
    static void assertActionBar(Activity screen, String title, int icon) {
        assertEquals(title, ((TextView) screen.findViewById(R.id.actionBarTitle)).getText().toString());
        // getCreatedFromResId checks the resource the drawable was inflated from, so the icon is
        // compared by resource id and not by pixels.
        assertEquals(icon, shadowOf(((ImageView) screen.findViewById(R.id.actionBarIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.actionBarUpArrow).getVisibility());
    }

    private static void setNotifications(boolean on) {
        // commit() writes before it returns, so an activity built or resumed right after sees the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SETTING_NOTIFICATION", on).commit();
    }

    /** Taps row i of the list and returns the class name of the screen it started. */
    private static String tap(ExtraActivity extra, ListView list, int i) {
        // The child view, the position and the id are all i, so the row index doubles as the item
        // id here.
        list.performItemClick(list.getChildAt(i), i, i);
        // getNextStartedActivity removes the intent it returns, so each tap sees only its own
        // start. A tap that starts nothing fails here with a null pointer, not with an assertion.
        return shadowOf(extra).getNextStartedActivity().getComponent().getClassName();
    }

    private static String rowText(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.extraItemText)).getText().toString();
    }

    /** The Extra screen, as the menu opens it, shows its bar and each row opens its screen. */
    @Test
    public void opensEachOfItsScreens() {
        setNotifications(true);
        final ExtraActivity extra = Robolectric.buildActivity(ExtraActivity.class).setup().get();
        assertActionBar(extra, "Extra", R.drawable.icon_extra);
        // Setup alone starts nothing without a notification extra, so the first tap's intent is
        // the first one recorded.
        assertNull(shadowOf(extra).getNextStartedActivity());
        final ListView list = (ListView) extra.findViewById(R.id.extraList);
        // Robolectric runs no layout pass, so getChildAt returns null until populateItems creates
        // the rows.
        shadowOf(list).populateItems();
        final String[] names = {"Weeralarm", "Informatie", "100NL", "Top 10"};
        final Class<?>[] screens = {NotificationsActivity.class, InfoActivity.class, Sponser100NLActivity.class,
                Top10Activity.class};
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], rowText(list, i));
            // names and screens are paired by index, so both arrays must stay in the same order as
            // the rows.
            assertEquals(screens[i].getName(), tap(extra, list, i));
        }
    }

    /** The weather alarm is listed only while notifications are on, read again each time the screen shows. */
    @Test
    public void listsWeatherAlarmOnlyWhenNotificationsOn() {
        setNotifications(false);
        final ActivityController<ExtraActivity> controller = Robolectric.buildActivity(ExtraActivity.class).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.extraList);
        shadowOf(list).populateItems();
        // With notifications off only three rows remain, and Informatie moves up to row 0.
        assertEquals(3, list.getChildCount());
        assertEquals("Informatie", rowText(list, 0));
        // Rows are matched by name, not by position.
        assertEquals(InfoActivity.class.getName(), tap(controller.get(), list, 0));

        setNotifications(true);
        // Pausing and resuming makes the screen read the preference again, and the rows must then
        // be populated again.
        controller.pause().resume();
        shadowOf(list).populateItems();
        assertEquals(4, list.getChildCount());
        assertEquals("Weeralarm", rowText(list, 0));
    }

    /** A notification handed to the Extra screen goes on to the notifications screen. */
    @Test
    public void notificationInIntentOpensNotificationsScreen() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtraActivity.class);
        intent.putExtra("com.sysavan.gemorolib.EXTRA_DATA", new Meldingen("Onweer", "Onweer aan de kust"));
        final ExtraActivity extra = Robolectric.buildActivity(ExtraActivity.class, intent).setup().get();
        final Intent next = shadowOf(extra).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), next.getComponent().getClassName());
        // The forwarded intent keeps the same extra key, and getName returns the first constructor
        // argument.
        assertEquals("Onweer", ((Meldingen) next.getSerializableExtra("com.sysavan.gemorolib.EXTRA_DATA")).getName());
    }
}
