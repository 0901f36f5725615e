/*
 * Supplies the pages of the top-10 screen's pager, sized by Top10Activity.Content.TITLES, creating
 * a StrandFragment or a Top10Fragment for each position.
 */
package com.sysavan.piet.strandweer.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sysavan.piet.strandweer.activities.Top10Activity;
import com.sysavan.piet.strandweer.fragments.StrandFragment;
import com.sysavan.piet.strandweer.fragments.Top10Fragment;

public class Top10PagerAdapter extends FragmentPagerAdapter {

    public Top10PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return Top10Activity.Content.TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter asks for a position only when it holds no fragment for it yet, so
        // newInstance runs once per page while that fragment is kept.
        Fragment f;

        // The STRAND page is StrandFragment and the TOP10 page is Top10Fragment. Any other position
        // falls back to StrandFragment.
        switch (position) {

            case Top10Activity.Content.STRAND:

                f = StrandFragment.newInstance();
                break;

            case Top10Activity.Content.TOP10:

                f = Top10Fragment.newInstance();
                break;

            default:

                f = StrandFragment.newInstance();
                break;
        }

        return f;
    }
}
