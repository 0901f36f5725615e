/*
 * Binds each menu entry to a row layout, reusing rows the list hands back.
 */
package com.sysavan.piet.strandweer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.beans.MenuItem;

import java.util.List;

/**
 * Shows each MenuItem of the menu dialog as an icon plus its name.
 */
public class MenuPopupArrayAdapter extends ArrayAdapter<MenuItem> {

    /**
     * Built once from the context so getView need not look up an inflater for each row.
     */
    private final LayoutInflater inflater;

    /**
     * The text view id goes to ArrayAdapter, but getView here inflates menu_item itself and never
     * uses that id.
     */
    public MenuPopupArrayAdapter(final Context context, final int textViewResourceId, final List<MenuItem> objects) {
        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A reused row still shows an earlier item, so the icon and the text are both set on every
        // call below.
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.menu_item, parent, false);

        final MenuItem item = getItem(position);

        final ImageView iv = (ImageView) view.findViewById(R.id.menuItemIcon);
        iv.setImageResource(item.getDrawableId());

        final TextView tv = (TextView) view.findViewById(R.id.menuItemText);
        tv.setText(item.getName());

        return view;
    }
}
