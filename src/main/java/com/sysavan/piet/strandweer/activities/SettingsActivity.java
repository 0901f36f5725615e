/*
 * Loads the stored notification, sound, vibration and quiet-time settings into checkboxes and two
 * 24-hour time pickers, and writes them back when the screen pauses. Turning the notification box
 * on or off also enables or disables the other checkboxes and switches push on or off straight
 * away. The quiet-time box enables or disables both time pickers. Saving on pause also copies
 * sound, vibration and quiet-time choices into the push library's preferences.
 */
package com.sysavan.piet.strandweer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.base.ParentActivity;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

import net.simonvt.widget.TimePicker;

public class SettingsActivity extends ParentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TimePicker.OnTimeChangedListener {

    private CheckBox checkBoxNotification;
    private CheckBox checkBoxSound;
    private CheckBox checkBoxVibrate;
    private CheckBox checkBoxSilentTime;

    private TimePicker timePickerStart;
    private TimePicker timePickerEnd;

    private SharedPreferences sharedPreferences;

    /**
     * Set to true only while onCreate copies the stored values into the widgets.
     */
    private volatile boolean changeFromCode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        init();

        checkBoxNotification = (CheckBox) findViewById(R.id.settingsNotificationCheckbox);
        checkBoxSound = (CheckBox) findViewById(R.id.settingsSoundCheckbox);
        checkBoxVibrate = (CheckBox) findViewById(R.id.settingsVibrationCheckbox);
        checkBoxSilentTime = (CheckBox) findViewById(R.id.settingsSilentTimeCheckbox);

        // Listeners are attached before the stored values are loaded, so loading a stored true
        // into the notification box fires onCheckedChanged and enables push.
        checkBoxNotification.setOnCheckedChangeListener(this);
        checkBoxSilentTime.setOnCheckedChangeListener(this);
        checkBoxSound.setOnCheckedChangeListener(this);
        checkBoxVibrate.setOnCheckedChangeListener(this);

        timePickerStart = (TimePicker) findViewById(R.id.settingsTimePickerStart);
        timePickerEnd = (TimePicker) findViewById(R.id.settingsTimePickerEnd);
        timePickerStart.setIs24HourView(true);
        timePickerEnd.setIs24HourView(true);
        timePickerStart.setOnTimeChangedListener(this);
        timePickerEnd.setOnTimeChangedListener(this);

        setActionBarTitle(R.string.titleSettings);
        setActionBarIcon(R.drawable.icon_settings);
        showUpArrow();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);


        changeFromCode = true;
        checkBoxNotification.setChecked(sharedPreferences.getBoolean("SETTING_NOTIFICATION", false));
        checkBoxSound.setChecked(sharedPreferences.getBoolean("SETTING_SOUND", false));
        checkBoxVibrate.setChecked(sharedPreferences.getBoolean("SETTING_VIBRATE", false));
        checkBoxSilentTime.setChecked(sharedPreferences.getBoolean("SETTING_SILENT_TIME", false));

        // The pickers start enabled, so they are disabled here only when quiet time is off; when
        // it is on they need no change.
        if (!checkBoxSilentTime.isChecked()) {
            timePickerEnd.setEnabled(false);
            timePickerStart.setEnabled(false);
        }

        // Unset keys fall back to a quiet period from 22:10 to 06:10.
        int hour = sharedPreferences.getInt("SETTING_START_TIME_HOUR", 22);
        int minute = sharedPreferences.getInt("SETTING_START_TIME_MIN", 10);

        timePickerStart.setCurrentHour(hour);
        timePickerStart.setCurrentMinute(minute);

        hour = sharedPreferences.getInt("SETTING_END_TIME_HOUR", 6);
        minute = sharedPreferences.getInt("SETTING_END_TIME_MIN", 10);

        timePickerEnd.setCurrentHour(hour);
        timePickerEnd.setCurrentMinute(minute);
        changeFromCode = false;
    }

    @Override
    protected void onPause() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                // Every setting is written on each pause, whether or not it changed, so the stored
                // values always match the widgets.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("SETTING_NOTIFICATION", checkBoxNotification.isChecked());
                editor.putBoolean("SETTING_SOUND", checkBoxSound.isChecked());
                editor.putBoolean("SETTING_VIBRATE", checkBoxVibrate.isChecked());
                editor.putBoolean("SETTING_SILENT_TIME", checkBoxSilentTime.isChecked());

                editor.putInt("SETTING_START_TIME_HOUR", timePickerStart.getCurrentHour());
                editor.putInt("SETTING_START_TIME_MIN", timePickerStart.getCurrentMinute());
                editor.putInt("SETTING_END_TIME_HOUR", timePickerEnd.getCurrentHour());
                editor.putInt("SETTING_END_TIME_MIN", timePickerEnd.getCurrentMinute());

                // commit writes synchronously, which is acceptable because this runs on the
                // background thread.
                editor.commit();


                PushPreferences preferences = PushManager.shared().getPreferences();
                preferences.setSoundEnabled(checkBoxSound.isChecked());
                preferences.setVibrateEnabled(checkBoxVibrate.isChecked());
                preferences.setQuietTimeEnabled(checkBoxSilentTime.isChecked());
                // The quiet-time broadcast is sent only when quiet time is on; turning it off
                // sends nothing.
                if (checkBoxSilentTime.isChecked()) {
                    sendBroadcast(new Intent("com.sysavan.piet.strandweer.QuietTime"));
                }
                return null;
            }
        }.execute();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getScreenName() {
        return "Settings screen";
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Views are matched by ID, so each checkbox must have a distinct ID for the branches to
        // work.
        if (compoundButton.getId() == checkBoxNotification.getId()) {
            // The sub-options can be changed only while notifications are on.
            checkBoxSound.setEnabled(checked);
            checkBoxVibrate.setEnabled(checked);
            checkBoxSilentTime.setEnabled(checked);
            if (checked) {
                PushManager.enablePush();
            }
            else {
                PushManager.disablePush();
            }
        }
        else if (compoundButton.getId() == checkBoxSound.getId()) {

        }
        else if (compoundButton.getId() == checkBoxVibrate.getId()) {

        }
        else if (compoundButton.getId() == checkBoxSilentTime.getId()) {
            // Both pickers follow the quiet-time box, so the times can be edited only while quiet
            // time is on.
            timePickerStart.setEnabled(checked);
            timePickerEnd.setEnabled(checked);
        }
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        if (timePicker.getId() == timePickerStart.getId()) {

        }
        else if (timePicker.getId() == timePickerEnd.getId()) {

        }
    }
}
