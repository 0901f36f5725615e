/*
 * Supplies the pages of the info screen's pager: the page count is the length of
 * InfoActivity.Content.TITLES, and each position is mapped to a new About, Disclaimer or Contact
 * fragment.
 */
package com.sysavan.piet.strandweer.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sysavan.piet.strandweer.activities.InfoActivity;
import com.sysavan.piet.strandweer.fragments.AboutFragment;
import com.sysavan.piet.strandweer.fragments.ContactFragment;
import com.sysavan.piet.strandweer.fragments.DisclaimerFragment;

public class InfoPagerAdapter extends FragmentPagerAdapter {

    public InfoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The count is tied to the titles array, so adding a title adds a page whose fragment
        // comes from the switch in getItem.
        return InfoActivity.Content.TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
        // so each case builds a fresh instance through newInstance.
        Fragment f;

        // The pages are About, Disclaimer and Contact. If TITLES grows past three, each extra page
        // shows About again.
        switch (position) {

            case InfoActivity.Content.ABOUT:

                f = AboutFragment.newInstance();
                break;

            case InfoActivity.Content.DISCLAIMER:

                f = DisclaimerFragment.newInstance();
                break;

            case InfoActivity.Content.CONTACT:

                f = ContactFragment.newInstance();
                break;

            default:

                f = AboutFragment.newInstance();
                break;
        }

        return f;
    }
}
