package com.sysavan.piet.strandweer.activities.base;

import android.view.KeyEvent;

import com.sysavan.gemorolib.activities.SysavanActivity;
import com.sysavan.gemorolib.social.facebook.FacebookMessage;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.beans.Station;
import com.sysavan.piet.strandweer.views.ActionBarView;

/**
 * Overall Parent of our activities
 * 
 */
public abstract class ParentActivity extends SysavanActivity {

    /* ActionBar */
    protected ActionBarView actionBarView;

    /**
     * Must run after the layout holding R.id.actionBar is set as content view; until then
     * actionBarView stays null and every helper below throws.
     */
    protected void init() {
        actionBarView = (ActionBarView) findViewById(R.id.actionBar);
    }

    /**
     * Set title of the custom ActionBar
     * 
     * @param titleId
     *            The title id
     */
    protected void setActionBarTitle(final int titleId) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so these
        // helpers may be called from background threads.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                actionBarView.setTitle(titleId);
            }
        });
    }

    protected void setActionBarTitle(final String title) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                actionBarView.setTitle(title);
            }
        });
    }

    /**
     * Set the app icon of the custom ActionBar
     * 
     * @param iconId
     *            The icon id
     */
    protected void setActionBarIcon(final int iconId) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                actionBarView.setIcon(iconId);
            }
        });
    }

    protected void showUpArrow() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                actionBarView.showUpArrow();
            }
        });
    }

    /**
     * Set the strings to be used when sharing (social) information about a
     * certain strand
     * 
     * @param shareMessage
     *            The message to be passed to other social SDK
     * @param facebookMessage
     *            The facebook message to be passed to the facebook SDK
     */
    protected void setSocialShareMessage(String shareMessage, FacebookMessage facebookMessage) {
        // Unlike the other helpers, this runs on the caller's thread, so call it from the UI
        // thread.
        actionBarView.setShareMessage(shareMessage);
        actionBarView.setFacebookShareMessage(facebookMessage);
    }

    /**
     * Show the share button of the {@link ActionBarView}
     * 
     * @param station
     *            The station to be shared after user presses the share button
     */
    protected void showShareButton(final Station station) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                actionBarView.showShareButton(station);
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the MENU key is handled here; returning true consumes it so super never sees it.
        // Every other key goes on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                case KeyEvent.KEYCODE_MENU:
                    actionBarView.showMenuDialog();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
