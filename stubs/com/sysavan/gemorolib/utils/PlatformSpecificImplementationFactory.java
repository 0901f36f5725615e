// Stand-in for the maker's library com.sysavan.gemorolib (not available): factory for platform-specific helpers.
package com.sysavan.gemorolib.utils;

import android.content.Context;

import com.sysavan.gemorolib.utils.base.ILastLocationFinder;

/** Creates the helper implementations that suit the running platform. */
public final class PlatformSpecificImplementationFactory {

    private PlatformSpecificImplementationFactory() {
    }

    /** Returns a finder for the best last known location. */
    public static ILastLocationFinder getLastLocationFinder(Context context) {
        return new LastLocationFinder(context);
    }
}
