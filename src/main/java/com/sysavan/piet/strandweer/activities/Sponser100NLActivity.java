/*
 * Shows a fixed sponsor page from its layout, with its own action bar title, icon and up arrow,
 * and reports its screen name.
 */
package com.sysavan.piet.strandweer.activities;

import android.os.Bundle;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.base.ParentActivity;

public class Sponser100NLActivity extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponser100nl_activity);
        init();

        setActionBarTitle(R.string.title100NL);
        setActionBarIcon(R.drawable.icon_100nl_actionbar);
        showUpArrow();
    }

    @Override
    public String getScreenName() {
        return "100NL screen";
    }
}
