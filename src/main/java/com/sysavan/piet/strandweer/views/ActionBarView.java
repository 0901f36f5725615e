/*
 * Inflates the bar's layout into itself, keeps its buttons and routes their clicks through one
 * listener. Screens set the title and icon and call showUpArrow to make up close them.
 * showShareButton fills in the share text and reveals the button; that text is read only when
 * share is tapped. The hosting context is cast to Activity both for closing and for the menu
 * dialog, so the bar only works inside an activity.
 */
package com.sysavan.piet.strandweer.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavan.gemorolib.social.facebook.FacebookMessage;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.beans.Station;
import com.sysavan.piet.strandweer.dialogs.MenuDialog;
import com.sysavan.piet.strandweer.utils.Util;

/**
 * The custom action bar of every screen: up button with the screen's icon, title, share button
 * (hidden until a station is shared) and menu button.
 */
public class ActionBarView extends LinearLayout implements View.OnClickListener {

    private final View upButton;
    private final ImageView upArrow;
    private final ImageView icon;
    private final TextView title;
    private final View shareButton;
    private final View menuButton;

    /**
     * False until showUpArrow, so a tap on up does nothing before that.
     */
    private boolean upEnabled;
    /**
     * Null until set by setShareMessage or showShareButton.
     */
    private String shareMessage;
    private FacebookMessage facebookShareMessage;

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.actionBarColor);
        // Attaching to this layout makes the inflated views its children, which the lookups below
        // need.
        LayoutInflater.from(context).inflate(R.layout.action_bar, this, true);

        upButton = findViewById(R.id.actionBarUpButton);
        upArrow = (ImageView) findViewById(R.id.actionBarUpArrow);
        icon = (ImageView) findViewById(R.id.actionBarIcon);
        title = (TextView) findViewById(R.id.actionBarTitle);
        shareButton = findViewById(R.id.actionBarShareButton);
        menuButton = findViewById(R.id.actionBarMenuButton);

        // One listener serves all three buttons; onClick tells them apart by comparing the view
        // with these fields.
        upButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    public void setTitle(int titleId) {
        title.setText(titleId);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setIcon(int iconId) {
        icon.setImageResource(iconId);
    }

    /**
     * Shows the up arrow; from then on the up button closes the screen.
     */
    public void showUpArrow() {
        upArrow.setVisibility(View.VISIBLE);
        upEnabled = true;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public void setFacebookShareMessage(FacebookMessage facebookShareMessage) {
        this.facebookShareMessage = facebookShareMessage;
    }

    /**
     * Shows the share button with a message about the station's name and temperature.
     */
    public void showShareButton(Station station) {
        // The format string gets the name and, as one argument, the formatted temperature with the
        // symbol joined on.
        shareMessage = getContext().getString(R.string.shareMessageToFormat, station.getName(),
                station.getFormattedTemperature() + Util.getTemperatureSymbol(getContext()));
        shareButton.setVisibility(View.VISIBLE);
    }

    public void showMenuDialog() {
        // Throws ClassCastException if the bar lives in a context that is not an Activity.
        MenuDialog.create((Activity) getContext()).show();
    }

    @Override
    public void onClick(View v) {
        if (v == upButton) {
            if (upEnabled) {
                ((Activity) getContext()).finish();
            }
        } else if (v == shareButton) {
            // The system's chooser lets the user pick the app to share with.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // EXTRA_TEXT is whatever shareMessage holds at tap time, so a later setShareMessage
            // changes what is sent.
            getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.socialShareDialogTitle)));
        } else if (v == menuButton) {
            showMenuDialog();
        }
    }
}
