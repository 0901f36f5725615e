package com.sysavan.piet.strandweer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.beans.Meldingen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the screens: ad view head code, temperature symbol, top 10 medals and the
 * saved notifications.
 */
public final class Util {

    /**
     * The medal of each top 10 position, position 0 first.
     */
    private static final int[] TOP_POSITION_IMAGES = {R.drawable.medaille_1, R.drawable.medaille_2, R.drawable.medaille_3,
            R.drawable.medaille_4, R.drawable.medaille_5, R.drawable.medaille_6, R.drawable.medaille_7, R.drawable.medaille_8,
            R.drawable.medaille_9, R.drawable.medaille_10};

    private static final String NOTIFICATIONS_PREFERENCES = "NOTIFICATIONS";
    private static final String NOTIFICATIONS_LIST = "NOTIFICATIONS_LIST";

    private Util() {
    }

    /**
     * HTML head code that makes the ad page as wide as the screen.
     *
     * @param width the screen width in pixels
     */
    public static String getAdViewPort(int width) {
        return "<meta name=\"viewport\" content=\"width=" + width + ", initial-scale=1.0, user-scalable=no\" />";
    }

    /**
     * HTML head code that lets the ad fill the banner without margins.
     */
    public static String getAdStyle() {
        return "<style type=\"text/css\">body{margin:0;padding:0;}img{width:100%;height:auto;}</style>";
    }

    public static String getTemperatureSymbol(Context context) {
        return context.getString(R.string.temperatureSymbol);
    }

    /**
     * Positions 0 to 9 give medaille_1 to medaille_10; any other position gives 0.
     */
    public static int getTopPositionImage(int topPosition) {
        if (topPosition >= 0 && topPosition < TOP_POSITION_IMAGES.length) {
            return TOP_POSITION_IMAGES[topPosition];
        }
        return 0;
    }

    public static boolean hasReceivedNotifications(Context context) {
        return getNotificationPreferences(context).contains(NOTIFICATIONS_LIST);
    }

    /**
     * The saved notifications as a JSON array of {@link Meldingen}, newest first.
     */
    public static String getOldNotifications(Context context) {
        return getNotificationPreferences(context).getString(NOTIFICATIONS_LIST, "[]");
    }

    /**
     * Puts a received notification in front of the saved list.
     */
    public static synchronized void saveNotification(Context context, Meldingen meldingen) {
        final Gson gson = new Gson();
        final Type arrayType = new TypeToken<List<Meldingen>>() {
        }.getType();
        List<Meldingen> notifications = gson.fromJson(getOldNotifications(context), arrayType);
        if (notifications == null) {
            notifications = new ArrayList<Meldingen>();
        }
        notifications.add(0, meldingen);
        getNotificationPreferences(context).edit().putString(NOTIFICATIONS_LIST, gson.toJson(notifications, arrayType)).commit();
    }

    private static SharedPreferences getNotificationPreferences(Context context) {
        return context.getSharedPreferences(NOTIFICATIONS_PREFERENCES, Context.MODE_PRIVATE);
    }
}
