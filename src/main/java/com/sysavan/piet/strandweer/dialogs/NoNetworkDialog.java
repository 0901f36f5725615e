/*
 * Builds a centred dialog from the no_network_dialog layout that dims the window behind it by 0.2.
 * Unlike the menu dialog, it is not closed by touches outside it; create applies the
 * NoBackgroundTitleDialogTheme style.
 */
package com.sysavan.piet.strandweer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.sysavan.piet.strandweer.R;

public class NoNetworkDialog extends Dialog {

    private Context context;
    private final static float DIM_AMOUNT = 0.2f;

    /**
     * Construct a new {@link android.app.Dialog} with the specified parameters.
     *
     * @param activity
     */
    public NoNetworkDialog(Activity activity, int resId) {
        super(activity, resId);
        setContentView(R.layout.no_network_dialog);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.dimAmount = DIM_AMOUNT;
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(wmlp);
        // Touches outside are ignored, so the dialog closes only through code or the back key.
        setCanceledOnTouchOutside(false);
    }

    public static NoNetworkDialog create(Activity activity) {
        return new NoNetworkDialog(activity, R.style.NoBackgroundTitleDialogTheme);
    }

}
