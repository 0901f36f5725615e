/*
 * Turns a push broadcast into a Meldingen and then, depending on the action, either stores it or
 * hands it to a new launch of the app; any other action is ignored.
 */
package com.sysavan.piet.strandweer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.LoadingActivity;
import com.sysavan.piet.strandweer.beans.Meldingen;
import com.sysavan.piet.strandweer.utils.Util;
import com.urbanairship.push.PushManager;

import roboguice.util.Ln;

/**
 * Takes the push service's broadcasts: a received push is saved as a {@link Meldingen}; an opened
 * one starts the app, which passes it on to the notifications screen.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(PushManager.EXTRA_TITLE);
        if (title == null) {
            // Pushes sent without a title are shown under the app name.
            title = context.getString(R.string.app_name);
        }
        final Meldingen meldingen = new Meldingen(title, intent.getStringExtra(PushManager.EXTRA_ALERT));

        if (PushManager.ACTION_PUSH_RECEIVED.equals(intent.getAction())) {
            Ln.d("Push received: %s", meldingen.getText());
            Util.saveNotification(context, meldingen);
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            final Intent launch = new Intent(context, LoadingActivity.class);
            // Starting an activity from a receiver's context needs a new task.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // LoadingActivity passes this extra on to the map screen under the same key.
            launch.putExtra("com.sysavan.gemorolib.EXTRA_DATA", meldingen);
            context.startActivity(launch);
        }
    }
}
