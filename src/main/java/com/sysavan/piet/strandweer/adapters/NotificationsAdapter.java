/*
 * Shows a list of Meldingen in notification_list_item rows, writing each item's name into one
 * TextView; rows are recycled, and the TextView lookup is kept in a ViewHolder stored as the row's
 * tag.
 */
package com.sysavan.piet.strandweer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.beans.Meldingen;

import java.util.List;

public final class NotificationsAdapter extends ArrayAdapter<Meldingen> {

    private final LayoutInflater layoutInflater;

    public NotificationsAdapter(final Context context, final int textViewResourceId, final List<Meldingen> objects) {
        super(context, textViewResourceId, objects);
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        // Only a brand-new row is inflated and given a holder; a recycled convertView already
        // carries the holder set by setTag, so findViewById is skipped.
        if (rowView == null) {

            rowView = layoutInflater.inflate(R.layout.notification_list_item, null, true);

            holder = new ViewHolder();
            holder.name = (TextView) rowView.findViewById(R.id.notificationsItemText);

            rowView.setTag(holder);

        } else {

            holder = (ViewHolder) rowView.getTag();
        }

        final Meldingen m = getItem(position);

        // The holder's view is null if the layout lacks notificationsItemText, and then the row is
        // returned without text.
        if (holder.name != null) {

            // String.valueOf turns whatever object getName returns into text, and gives the word
            // null when it returns null.
            holder.name.setText(String.valueOf(m.getName()));
        }

        return rowView;
    }

    static class ViewHolder {

        public TextView name;
    }
}
