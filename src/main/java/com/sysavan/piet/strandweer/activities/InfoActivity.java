/*
 * Sets up a three-page pager of information fragments with a tab strip that follows it, then fills
 * in the action bar. The pager and the tab strip are tied both ways: the tabs adapter gets the
 * pager, and the pager reports its page changes to the tabs.
 */
package com.sysavan.piet.strandweer.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.base.ParentFragmentActivity;
import com.sysavan.piet.strandweer.adapters.InfoPagerAdapter;
import com.sysavan.piet.strandweer.adapters.SwipeyTabsAdapter;
import com.sysavan.piet.strandweer.views.SwipeyTabs;

/**
 * The information screen with three tabs: about, disclaimer and contact.
 */
public class InfoActivity extends ParentFragmentActivity {

    private ViewPager pager;
    private SwipeyTabs swipeyTabs;

    /**
     * Page indexes and tab titles, in InfoPagerAdapter's page order.
     */
    public static class Content {
        /**
         * Indexes start at 0 and step by one, so each one matches its title's position in TITLES.
         */
        public static final int ABOUT = 0;
        public static final int DISCLAIMER = 1;
        public static final int CONTACT = 2;
        public static final String[] TITLES = {"OVER", "DISCLAIMER", "CONTACT"};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_screen);

        init();

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new InfoPagerAdapter(getSupportFragmentManager()));
        // This only takes effect after setAdapter, since ViewPager ignores a current item while it
        // has no adapter.
        pager.setCurrentItem(Content.ABOUT);
        // One pixel between neighbouring pages while swiping.
        pager.setPageMargin(1);

        swipeyTabs = (SwipeyTabs) findViewById(R.id.swipey_tabs);
        swipeyTabs.setAdapter(new SwipeyTabsAdapter(this, Content.TITLES, pager));
        // Forwards page changes to the tab strip so the tabs follow swipes.
        pager.setOnPageChangeListener(swipeyTabs);

        setActionBarTitle(R.string.titleInfo);
        setActionBarIcon(R.drawable.info_actionbar);
        showUpArrow();
    }

    @Override
    public String getScreenName() {
        return "Info screen";
    }
}
