/*
 * Tests SettingsActivity against PushManager.shared().getPreferences(). Each test seeds those
 * preferences, builds the screen, and changes its checkboxes and TimePickers. It then pauses
 * through the controller, which saves the settings. Some values reach the push preferences later,
 * so the tests poll for them with waitUntil. Building a second activity then shows that the screen
 * reads the stored values back.
 */
package com.sysavan.piet.strandweer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.TestUtil;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

import net.simonvt.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * JUnit makes a new instance for each test, so this lookup runs again per test.
     */
    private final PushPreferences push = PushManager.shared().getPreferences();

    /** The settings are saved on leaving, go to the push preferences, and are read back on return. */
    @Test
    public void settingsSavedOnLeavingAndReadBackOnReturn() throws Exception {
        // These seeds differ from what the screen saves. Vibrate and quiet time end false although
        // their boxes are never clicked, so the later values come from the screen and not from
        // here.
        push.setPushEnabled(false);
        push.setSoundEnabled(false);
        push.setVibrateEnabled(true);
        push.setQuietTimeEnabled(true);
        final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        final SettingsActivity first = controller.get();
        box(first, R.id.settingsNotificationCheckbox).performClick();
        box(first, R.id.settingsSoundCheckbox).performClick();
        picker(first, R.id.settingsTimePickerStart).setCurrentHour(23);
        picker(first, R.id.settingsTimePickerEnd).setCurrentMinute(45);
        // Pausing the activity is what saves the settings.
        controller.pause();
        // The test waits on quiet time turning off and then checks the other values.
        TestUtil.waitUntil(() -> !push.isQuietTimeEnabled());
        assertTrue(push.isPushEnabled());
        assertTrue(push.isSoundEnabled());
        assertFalse(push.isVibrateEnabled());

        final SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(box(again, R.id.settingsNotificationCheckbox).isChecked());
        assertTrue(box(again, R.id.settingsSoundCheckbox).isChecked());
        assertFalse(box(again, R.id.settingsVibrationCheckbox).isChecked());
        assertFalse(box(again, R.id.settingsSilentTimeCheckbox).isChecked());
        assertEquals(23, (int) picker(again, R.id.settingsTimePickerStart).getCurrentHour());
        assertEquals(45, (int) picker(again, R.id.settingsTimePickerEnd).getCurrentMinute());
        // The start picker stays disabled because silent time is unchecked.
        assertFalse(picker(again, R.id.settingsTimePickerStart).isEnabled());
    }

    /** Turning notifications off disables sound, vibration and silent time, and disables push. */
    @Test
    public void notificationsOffDisablesSubOptionsAndPush() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SETTING_NOTIFICATION", true).commit();
        push.setPushEnabled(false);
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(push.isPushEnabled());
        assertTrue(box(activity, R.id.settingsSoundCheckbox).isEnabled());

        // The click disables the sub options and push at once, with no pause needed.
        box(activity, R.id.settingsNotificationCheckbox).performClick();
        assertFalse(box(activity, R.id.settingsSoundCheckbox).isEnabled());
        assertFalse(box(activity, R.id.settingsVibrationCheckbox).isEnabled());
        assertFalse(box(activity, R.id.settingsSilentTimeCheckbox).isEnabled());
        assertFalse(push.isPushEnabled());
    }

    /** With silent time on, leaving sets the chosen hours as the push quiet time, through the QuietTime receiver. */
    @Test
    public void silentTimeOnSetsQuietTimeInterval() throws Exception {
        // A zero interval with quiet time off gives a baseline, so the wait below can tell when
        // the new interval arrives.
        push.setQuietTimeInterval(new Date(0), new Date(0));
        push.setQuietTimeEnabled(false);
        final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        final SettingsActivity activity = controller.get();
        final TimePicker start = picker(activity, R.id.settingsTimePickerStart);
        assertFalse(start.isEnabled());
        // Notifications are turned on first, and silent time is clicked after them.
        box(activity, R.id.settingsNotificationCheckbox).performClick();
        box(activity, R.id.settingsSilentTimeCheckbox).performClick();
        assertTrue(start.isEnabled());
        start.setCurrentHour(21);
        start.setCurrentMinute(30);
        picker(activity, R.id.settingsTimePickerEnd).setCurrentHour(5);
        picker(activity, R.id.settingsTimePickerEnd).setCurrentMinute(40);
        controller.pause();
        // Both sides use the default Calendar time zone, so the hours set on the pickers come back
        // as set.
        TestUtil.waitUntil(() -> time(push.getQuietTimeInterval()[0]).equals("21:30"));
        assertTrue(push.isQuietTimeEnabled());
        assertEquals("5:40", time(push.getQuietTimeInterval()[1]));
    }

    /**
     * Hour and minute are joined without zero padding, so 5:40 gives "5:40" and not "05:40".
     */
    private static String time(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
    }

    /**
     * The generic findViewById return type is inferred from the declared result type.
     */
    private static CheckBox box(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static TimePicker picker(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
