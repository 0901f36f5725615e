/*
 * Hosts a two-page ViewPager with swipeable tabs above it. Content gives the page indexes and tab
 * titles. The tabs adapter needs the pager, so initViewPager must run first, and the pager then
 * reports page changes to the tabs so they follow swipes.
 */
package com.sysavan.piet.strandweer.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.base.ParentFragmentActivity;
import com.sysavan.piet.strandweer.adapters.SwipeyTabsAdapter;
import com.sysavan.piet.strandweer.adapters.Top10PagerAdapter;
import com.sysavan.piet.strandweer.views.SwipeyTabs;

/**
 * The top 10 screen with two tabs: the most beautiful beach and the top 10
 *
 */
public class Top10Activity extends ParentFragmentActivity {


    private ViewPager pager;
    private Top10PagerAdapter pagerAdapter;
    private SwipeyTabsAdapter swipeyTabsAdapter;
    private SwipeyTabs swipeyTabs;
    
    
    /**
     * The indexes match the order of TITLES: STRAND is 0 and has the title "SCHOONSTE STRAND".
     */
    public static class Content {
		public static final int STRAND = 0;
		public static final int TOP10 = 1;
		public static final String[] TITLES = {"SCHOONSTE STRAND", "TOP 10"};

	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top10_activity);

        init();

        // Must run before the tabs adapter is built, since that adapter is given the pager.
        initViewPager();

        swipeyTabs = (SwipeyTabs) findViewById(R.id.swipey_tabs);
		swipeyTabsAdapter = new SwipeyTabsAdapter(this, Content.TITLES, pager);
		swipeyTabs.setAdapter(swipeyTabsAdapter);
		// Lets the tab strip follow swipes between pages.
		pager.setOnPageChangeListener(swipeyTabs);
		
        setActionBarTitle(R.string.extraTop10);
        setActionBarIcon(R.drawable.icon_schoonste_actionbar);
        showUpArrow();
    }
    
    
    private void initViewPager() {
    	
    	pager  = (ViewPager) findViewById(R.id.pager);
    	pagerAdapter = new Top10PagerAdapter(getSupportFragmentManager());
    	pager.setAdapter(pagerAdapter);
    	pager.setCurrentItem(Content.STRAND);
    	// Leaves a one-pixel gap between pages.
    	pager.setPageMargin(1);
    	
    }
  

    @Override
    public String getScreenName() {
        return "Top 10 screen";
    }

  
}
