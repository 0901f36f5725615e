// Stand-in for the MAST ad SDK's MASTAdView (the ad service has no ads here): every ad request
// is answered later on the UI thread as an empty server response, and the default image stays.
package com.MASTAdView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

/**
 * An ad banner whose ad server never has ads: each {@link #update()} ends in
 * begin followed by error("empty server response (no ads)").
 */
public class MASTAdView extends MASTAdViewCore {

    private static final String NO_ADS = "empty server response (no ads)";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile MASTOnAdDownload onAdDownload;
    private String injectionHeaderCode;

    public MASTAdView(Context context) {
        super(context);
    }

    public MASTAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MASTAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts an ad request. The answer arrives later on the UI thread and goes to the listener
     * set by then: begin, then error, as the server answers with no ads.
     */
    public void update() {
        mainHandler.post(() -> {
            MASTOnAdDownload listener = onAdDownload;
            if (listener != null) {
                listener.begin(this);
                listener.error(this, NO_ADS);
            }
        });
    }

    /**
     * Keeps the code to put in the HTML head of the ads.
     */
    public void setInjectionHeaderCode(String code) {
        injectionHeaderCode = code;
    }

    public void setOnAdDownload(MASTOnAdDownload listener) {
        onAdDownload = listener;
    }

    /**
     * Shows the resource as the background while no ad shows (always, here).
     */
    public void setDefaultImage(int resId) {
        setBackgroundResource(resId);
    }
}
