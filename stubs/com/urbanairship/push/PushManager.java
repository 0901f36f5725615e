// Stand-in for Urban Airship's PushManager (the push service is not available here): holds the
// push preferences and names the broadcasts the service sends to the app's receiver.
package com.urbanairship.push;

/**
 * Entry point of the push service.
 */
public class PushManager {

    /** Broadcast sent when a push message arrives. */
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.PUSH_RECEIVED";
    /** Broadcast sent when the user opens a push notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";
    /** Extra with the message text. */
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    /** Extra with the message title. */
    public static final String EXTRA_TITLE = "com.urbanairship.push.TITLE";

    private static final PushManager INSTANCE = new PushManager();

    private final PushPreferences preferences = new PushPreferences();

    private PushManager() {
    }

    public static PushManager shared() {
        return INSTANCE;
    }

    public PushPreferences getPreferences() {
        return preferences;
    }

    public static void enablePush() {
        INSTANCE.preferences.setPushEnabled(true);
    }

    public static void disablePush() {
        INSTANCE.preferences.setPushEnabled(false);
    }
}
