// Stand-in for the maker's library com.sysavan.gemorolib (not available): base map activity that names its screen.
package com.sysavan.gemorolib.activities;

import com.google.android.maps.MapActivity;

import roboguice.util.Ln;

/**
 * Base map activity that names its screen; the name is what a screen-tracking service would get
 * and is logged each time the screen resumes.
 */
public abstract class SysavanMapActivity extends MapActivity {

    /** Returns the name of this screen as a screen-tracking service would get it. */
    public abstract String getScreenName();

    @Override
    protected void onResume() {
        super.onResume();
        Ln.d("Screen shown: %s", getScreenName());
    }
}
