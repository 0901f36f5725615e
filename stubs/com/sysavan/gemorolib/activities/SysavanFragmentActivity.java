// Stand-in for the maker's library com.sysavan.gemorolib (not available): base fragment activity that names its screen.
package com.sysavan.gemorolib.activities;

import android.support.v4.app.FragmentActivity;

import roboguice.util.Ln;

/**
 * Base fragment activity that names its screen; the name is what a screen-tracking service
 * would get and is logged each time the screen resumes.
 */
public abstract class SysavanFragmentActivity extends FragmentActivity {

    /** Returns the name of this screen as a screen-tracking service would get it. */
    public abstract String getScreenName();

    @Override
    protected void onResume() {
        super.onResume();
        Ln.d("Screen shown: %s", getScreenName());
    }
}
