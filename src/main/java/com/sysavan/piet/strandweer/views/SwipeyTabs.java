package com.sysavan.piet.strandweer.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.adapters.base.SwipeyTabsAdapterBase;

/**
 * A row of tabs above a pager. As the pager's page change listener it marks the tab of the page
 * in view and follows swipes.
 */
public class SwipeyTabs extends LinearLayout implements ViewPager.OnPageChangeListener {

    private int currentPage;

    public SwipeyTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Puts a tab view of the adapter for each page in the row, each taking an equal width.
     */
    public void setAdapter(SwipeyTabsAdapterBase adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        markTab(currentPage);
    }

    /**
     * While swiping, the tab of the page that covers most of the screen is marked.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        markTab(positionOffset > 0.5f ? position + 1 : position);
    }

    @Override
    public void onPageSelected(int position) {
        markTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void markTab(int page) {
        currentPage = page;
        final int centerColor = getResources().getColor(R.color.swipeyTabsCenterTextColor);
        final int textColor = getResources().getColor(R.color.swipeyTabsTextColor);
        for (int i = 0; i < getChildCount(); i++) {
            final View tab = getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == page ? centerColor : textColor);
            }
        }
    }
}
