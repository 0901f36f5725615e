package com.sysavan.piet.strandweer.activities.base;

import android.view.KeyEvent;

import com.sysavan.gemorolib.activities.SysavanMapActivity;
import com.sysavan.gemorolib.social.facebook.FacebookMessage;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.views.ActionBarView;

/**
 * Overall Parent of our activities
 * 
 */
public abstract class ParentMapActivity extends SysavanMapActivity {

    /* ActionBar */
    protected ActionBarView actionBarView;

    /**
     * Must run after the content view holding R.id.actionBar is set; until then actionBarView is
     * null and every helper throws.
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
        // Touches the view directly with no runOnUiThread, so call this from the UI thread.
        actionBarView.setTitle(titleId);
    }

    /**
     * Set the app icon of the custom ActionBar
     * 
     * @param iconId
     *            The icon id
     */
    protected void setActionBarIcon(final int iconId) {
        actionBarView.setIcon(iconId);
    }

    protected void showUpArrow() {
        actionBarView.showUpArrow();
    }

    /**
     * Set the strings to be used when sharing (social) information about a
     * certain beach
     * 
     * @param shareMessage
     *            The message to be passed to other social SDK
     * @param facebookMessage
     *            The facebook message to be passed to the facebook SDK
     */
    protected void setSocialShareMessage(String shareMessage, FacebookMessage facebookMessage) {
        actionBarView.setShareMessage(shareMessage);
        actionBarView.setFacebookShareMessage(facebookMessage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The MENU key opens the action bar's menu dialog and returns true so super skips it.
        // Other keys go to super.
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
