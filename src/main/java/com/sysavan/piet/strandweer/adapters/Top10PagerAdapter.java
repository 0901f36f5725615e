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
        // The page count follows Top10Activity.Content.TITLES, so the titles array and the switch
        // below must stay in step.
        return Top10Activity.Content.TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment f;

        // Page 0 is StrandFragment and page 1 is Top10Fragment. Any other position falls back to
        // StrandFragment.
        switch (position) {

            case 0:

                f = StrandFragment.newInstance();
                break;

            case 1:

                f = Top10Fragment.newInstance();
                break;

            default:

                f = StrandFragment.newInstance();
                break;
        }

        return f;
    }
}
