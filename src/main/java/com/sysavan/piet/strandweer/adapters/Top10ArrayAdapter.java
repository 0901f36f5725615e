/*
 * Fills the top-10 list: each Beach becomes a top10_item row showing a ranking image, the beach's
 * grade and its name.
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
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.utils.Util;

import java.util.List;

public class Top10ArrayAdapter extends ArrayAdapter<Beach> {

    private final LayoutInflater inflater;

    public Top10ArrayAdapter(final Context context, final int textViewResourceId, final List<Beach> objects) {
        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.top10_item, null);

        // Rows follow the order of the list passed to the constructor, not the beach's top
        // position; that position only picks the image.
        final Beach item = getItem(position);

        final ImageView iv = (ImageView) view.findViewById(R.id.top10ItemIcon);
        // Util.getTopPositionImage maps the top position to the drawable resource id shown here.
        iv.setImageResource(Util.getTopPositionImage(item.getTopPosition()));
        final TextView tvRating = (TextView) view.findViewById(R.id.top10ItemRating);
        tvRating.setText(item.getBeachGrade());
        final TextView tvName = (TextView) view.findViewById(R.id.top10ItemName);
        tvName.setText(item.getName());

        return view;
    }
}
