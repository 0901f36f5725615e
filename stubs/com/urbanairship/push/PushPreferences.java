// Stand-in for Urban Airship's PushPreferences (the push service is not available here): the
// user's push settings, kept in memory.
package com.urbanairship.push;

import java.util.Date;

/**
 * Push settings, kept in memory. Safe to use from any thread.
 */
public class PushPreferences {

    private volatile boolean pushEnabled;
    private volatile boolean soundEnabled;
    private volatile boolean vibrateEnabled;
    private volatile boolean quietTimeEnabled;
    private Date quietTimeStart;
    private Date quietTimeEnd;

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public boolean isQuietTimeEnabled() {
        return quietTimeEnabled;
    }

    public void setQuietTimeEnabled(boolean enabled) {
        quietTimeEnabled = enabled;
    }

    /**
     * Keeps copies of the start and end of the quiet time.
     */
    public synchronized void setQuietTimeInterval(Date start, Date end) {
        quietTimeStart = new Date(start.getTime());
        quietTimeEnd = new Date(end.getTime());
    }

    /**
     * Returns copies of {start, end}, or null when the interval was never set.
     */
    public synchronized Date[] getQuietTimeInterval() {
        if (quietTimeStart == null) {
            return null;
        }
        return new Date[] {new Date(quietTimeStart.getTime()), new Date(quietTimeEnd.getTime())};
    }
}
