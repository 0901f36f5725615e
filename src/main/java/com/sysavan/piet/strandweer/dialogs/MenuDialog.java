/*
 * Shows the app's menu as a dialog pinned near the top-left of the screen, listing the items from
 * MenuItem.getList() through a MenuPopupArrayAdapter. Tapping an item picks a target activity by
 * the item's drawable id, starts that activity and closes the dialog. The static create method
 * supplies the dialog style.
 */
package com.sysavan.piet.strandweer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.ExtraActivity;
import com.sysavan.piet.strandweer.activities.MapScreenActivity;
import com.sysavan.piet.strandweer.activities.SettingsActivity;
import com.sysavan.piet.strandweer.adapters.MenuPopupArrayAdapter;
import com.sysavan.piet.strandweer.beans.MenuItem;

import java.util.List;

public class MenuDialog extends Dialog {

    private final List<MenuItem> menuItems;
    private Context context;
    /**
     * Offsets in density-independent pixels, which the constructor turns into device pixels.
     */
    private final static int LEFT_MARGIN = 20;
    private final static int TOP_MARGIN = 50;
    private final static float DIM_AMOUNT = 0.2f;

    /**
     * Construct a new {@link android.app.Dialog} with the specified parameters.
     *
     * @param activity
     */
    public MenuDialog(Activity activity, int resId) {
        super(activity, resId);

        // The content view must be set before init runs, since init looks up the list inside it.
        setContentView(R.layout.menu_dialog);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.dimAmount = DIM_AMOUNT;
        // With top-left gravity, x and y count from that corner; for example, a density of 2.0
        // gives x = 40 and y = 100 pixels.
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        wmlp.x = (int) (LEFT_MARGIN * displayMetrics.density);
        wmlp.y = (int) (TOP_MARGIN * displayMetrics.density);
        getWindow().setAttributes(wmlp);

        setCanceledOnTouchOutside(true);

        // This list is filled before init because both the adapter and the click listener read it.
        menuItems = MenuItem.getList();
        init();

    }

    private void init() {
        ListView list = (ListView) findViewById(R.id.menuDialogList);
        // If the layout has no list view, the dialog shows with no items and no click handling.
        if (list != null) {
            final MenuPopupArrayAdapter menuAdapter = new MenuPopupArrayAdapter(getContext(), R.layout.menu_item, menuItems);
            list.setAdapter(menuAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes menuItems directly, since the adapter was built from
                    // the same list in the same order.
                    MenuItem menuItem = menuItems.get(position);
                    Intent intent = null;
                    // An item whose drawable matches none of the cases leaves intent null, so
                    // nothing starts and the dialog stays open.
                    switch (menuItem.getDrawableId()) {
                        case R.drawable.icon_extra:
                            intent = new Intent(getContext(), ExtraActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            // Brings a running ExtraActivity forward instead of stacking a new
                            // one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            break;
                        case R.drawable.icon_map:
                            intent = new Intent(getContext(), MapScreenActivity.class);
                            // Clears any activities above an existing map screen so that screen
                            // returns to the top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            break;
                        case R.drawable.icon_settings:
                            intent = new Intent(getContext(), SettingsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            break;
                    }
                    if (intent != null)
                    {
                        getContext().startActivity(intent);
                        dismiss();
                    }
                }
            });
        }
    }

    public static MenuDialog create(Activity activity) {
        return new MenuDialog(activity, R.style.NoBackgroundTitleDialogTheme);
    }

}
