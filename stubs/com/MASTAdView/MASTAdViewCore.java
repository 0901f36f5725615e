// Stand-in for the MAST ad SDK's MASTAdViewCore (the ad service has no ads here): the frame that
// holds an ad, and the callback interface for ad downloads.
package com.MASTAdView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base view of an ad banner.
 */
public class MASTAdViewCore extends FrameLayout {

    /**
     * Told about each ad download, on the UI thread.
     */
    public interface MASTOnAdDownload {
        void begin(MASTAdView view);

        void end(MASTAdView view);

        void error(MASTAdView view, String errorDescription);
    }

    public MASTAdViewCore(Context context) {
        super(context);
    }

    public MASTAdViewCore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MASTAdViewCore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
