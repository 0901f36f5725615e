/*
 * Builds the tabs of a swipeable tab strip from a titles array: each tab is a TextView inflated
 * from info_tab_swipey whose click moves the given ViewPager to that tab's position, and there is
 * one tab per title.
 */
package com.sysavan.piet.strandweer.adapters;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.adapters.base.SwipeyTabsAdapterBase;

/**
 * Custom Adapter that fills the SwipeyTabs configuration
 */
public class SwipeyTabsAdapter implements SwipeyTabsAdapterBase {

    private final Activity context;
    private final String[] titles;
    private final ViewPager viewPager;
    private final LayoutInflater inflater;

    public SwipeyTabsAdapter(Activity ctx, String[] titles, ViewPager viewPager) {
        context = ctx;
        this.titles = titles;
        this.viewPager = viewPager;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position) {

        final TextView tab = (TextView) inflater.inflate(R.layout.info_tab_swipey, null);
        tab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each listener keeps its own position, so clicking the tab built for position 2
                // calls setCurrentItem(2).
                viewPager.setCurrentItem(position);
            }
        });
        // A position past the end of the array keeps whatever text the layout gives the tab.
        if (position < titles.length) {

            tab.setText(titles[position]);
        }
        return tab;
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
