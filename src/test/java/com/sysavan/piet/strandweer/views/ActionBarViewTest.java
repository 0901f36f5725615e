/*
 * Checks the shared action bar and menu across screens: the menu button and MENU key opening
 * MenuDialog, each menu row starting its screen, the up button, and the share button on station
 * details. openMap builds the map screen with the sample beaches as its list extra; the other
 * screens are built without extras. Dialog checks use ShadowDialog.getLatestDialog, so each test
 * reads the dialog right after the action meant to show it.
 */
package com.sysavan.piet.strandweer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.TestUtil;
import com.sysavan.piet.strandweer.activities.ExtraActivity;
import com.sysavan.piet.strandweer.activities.InfoActivity;
import com.sysavan.piet.strandweer.activities.MapScreenActivity;
import com.sysavan.piet.strandweer.activities.SettingsActivity;
import com.sysavan.piet.strandweer.activities.StationDetailsActivity;
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.beans.Station;
import com.sysavan.piet.strandweer.dialogs.MenuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class ActionBarViewTest {

    /**
     * Sample beaches go in under EXTRA_BEACH_LIST, as the map screen is opened with them.
     */
    private static MapScreenActivity openMap() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapScreenActivity.class);
        intent.putExtra("EXTRA_BEACH_LIST", TestUtil.sampleBeaches());
        return Robolectric.buildActivity(MapScreenActivity.class, intent).setup().get();
    }

    /** The map screen's menu button opens the menu, and each row opens its screen and closes the menu. */
    @Test
    public void menuButtonOpensMenuWhoseRowsOpenTheirScreens() throws Exception {
        final MapScreenActivity map = openMap();
        final String[] names = {"Kaart", "Settings", "Extra"};
        final Class<?>[] screens = {MapScreenActivity.class, SettingsActivity.class, ExtraActivity.class};
        // Each pass opens the menu again, because picking a row closes it.
        for (int i = 0; i < names.length; i++) {
            map.findViewById(R.id.actionBarMenuButton).performClick();
            final Dialog dialog = ShadowDialog.getLatestDialog();
            // The newest dialog must be a MenuDialog and be showing.
            assertTrue(dialog instanceof MenuDialog && dialog.isShowing());
            final ListView list = (ListView) dialog.findViewById(R.id.menuDialogList);
            // populateItems builds the row views so they can be counted and clicked.
            shadowOf(list).populateItems();
            assertEquals(names.length, list.getChildCount());
            final View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.menuItemText)).getText().toString());
            // Position i and id i go to the menu's item listener as a real tap would.
            list.performItemClick(row, i, i);
            final Intent next = shadowOf(map).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // "Kaart" comes back to the existing (singleTop) map screen instead of stacking a new one.
            assertEquals(i == 0, (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // Picking a row also dismisses the menu.
            assertFalse(dialog.isShowing());
        }
    }

    /** The MENU key opens the menu in each kind of screen (map, plain and fragment activity). */
    @Test
    public void menuKeyOpensMenuInEachScreenKind() throws Exception {
        // One screen of each kind: the map screen, ExtraActivity, and InfoActivity with its
        // fragment pages.
        final Activity[] screens = {openMap(), Robolectric.buildActivity(ExtraActivity.class).setup().get(),
                Robolectric.buildActivity(InfoActivity.class).setup().get()};
        for (Activity screen : screens) {
            // onKeyDown must return true, reporting the MENU key as handled.
            assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
            final Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof MenuDialog && dialog.isShowing());
            // Dismissed before the next screen's check, so only one menu is showing at a time.
            dialog.dismiss();
        }
    }

    /** The up button closes a screen only once its arrow shows; share stays hidden until a station is shown. */
    @Test
    public void upButtonClosesOnlyScreensWithUpArrow() throws Exception {
        final MapScreenActivity map = openMap();
        assertEquals("Kaart", ((TextView) map.findViewById(R.id.actionBarTitle)).getText().toString());
        // The map screen hides the arrow and share button, and a tap on the up button leaves it
        // running.
        assertEquals(View.GONE, map.findViewById(R.id.actionBarUpArrow).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.actionBarShareButton).getVisibility());
        map.findViewById(R.id.actionBarUpButton).performClick();
        assertFalse(map.isFinishing());

        final ExtraActivity extra = Robolectric.buildActivity(ExtraActivity.class).setup().get();
        // ExtraActivity shows the arrow, and the same tap finishes it.
        assertEquals(View.VISIBLE, extra.findViewById(R.id.actionBarUpArrow).getVisibility());
        extra.findViewById(R.id.actionBarUpButton).performClick();
        assertTrue(extra.isFinishing());
    }

    /** The details screen's share button shares the station's name and temperature through the chooser. */
    @Test
    public void shareButtonSharesStationMessage() throws Exception {
        final Beach beach = TestUtil.sampleBeaches().get(0);
        final Station station = beach.getStations().get(0);
        // The station gets the beach summary attached, as StationDetailsActivityTest's open also
        // does.
        station.setBeachDetails(new Beach(beach.getId(), beach.getName(), beach.getBeachGrade(), beach.getTopPosition()));
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetailsActivity.class);
        intent.putExtra("EXTRA_STATION", station);
        final StationDetailsActivity details = Robolectric.buildActivity(StationDetailsActivity.class, intent).setup().get();
        final View share = details.findViewById(R.id.actionBarShareButton);
        // The share button turns visible only after the station has been shown, so the test polls
        // for it.
        TestUtil.waitUntil(() -> share.getVisibility() == View.VISIBLE);

        share.performClick();
        // Sharing goes through a chooser; the actual send intent sits in its EXTRA_INTENT.
        final Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The message is built from the formatted temperature and the name of station 0 of beach
        // 0.
        assertEquals("Het is nu " + station.getFormattedTemperature() + "°C op Zandvoort Noord. Gezien met Strandweer!",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
