/*
 * Reads the saved start and end of the silent period and hands them to the push library as two
 * Date values built from today's date.
 */
package com.sysavan.piet.strandweer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.urbanairship.push.PushManager;

import java.util.Calendar;
import java.util.Date;

/**
 * On com.sysavan.piet.strandweer.QuietTime, sets the silent time chosen in the settings as the
 * push service's quiet time.
 */
public class QuietTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The defaults are those SettingsActivity shows before the first save.
        final Date start = getTime(sharedPreferences.getInt("SETTING_START_TIME_HOUR", 22), sharedPreferences.getInt("SETTING_START_TIME_MIN", 10));
        final Date end = getTime(sharedPreferences.getInt("SETTING_END_TIME_HOUR", 6), sharedPreferences.getInt("SETTING_END_TIME_MIN", 10));
        // Their order is not checked: with the defaults, the end at 06:10 falls earlier on the
        // same day than the start at 22:10.
        PushManager.shared().getPreferences().setQuietTimeInterval(start, end);
    }

    /**
     * Takes the current date and time in the default time zone and replaces only the hour, minute,
     * second and millisecond, so hour 22 and minute 10 give today at 22:10:00.000.
     */
    private static Date getTime(int hour, int minute) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
