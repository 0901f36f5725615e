/*
 * Binds each ExtraItem of a list to a row built from the extra_item layout, showing the item's
 * icon drawable next to the text named by its string resource id.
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
import com.sysavan.piet.strandweer.beans.ExtraItem;

import java.util.List;

public class ExtraArrayAdapter extends ArrayAdapter<ExtraItem> {

	private final LayoutInflater inflater;

	public ExtraArrayAdapter(final Context context, final int textViewResourceId, final List<ExtraItem> objects) {
		super(context, textViewResourceId, objects);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View view = inflater.inflate(R.layout.extra_item, null);

		// getItem reads from the list passed to the constructor, so the row order is that list's
		// order.
		final ExtraItem item = getItem(position);

		final ImageView iv = (ImageView) view.findViewById(R.id.extraItemIcon);
		iv.setImageResource(item.getIcon());

		final TextView tv = (TextView) view.findViewById(R.id.extraItemText);
		// getNameId is passed to setText(int), which looks the text up as a string resource rather
		// than printing the number.
		tv.setText(item.getNameId());

		return view;
	}
}
