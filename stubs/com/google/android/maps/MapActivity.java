// Stand-in for the Google Maps add-on's MapActivity (the Maps v1 add-on library is only on
// devices that ship it): the base activity that hosts a MapView.
package com.google.android.maps;

import android.app.Activity;

/**
 * Base class for activities that show a {@link MapView}.
 */
public abstract class MapActivity extends Activity {

    /**
     * Tells the map service whether the activity currently shows route information.
     */
    protected abstract boolean isRouteDisplayed();
}
