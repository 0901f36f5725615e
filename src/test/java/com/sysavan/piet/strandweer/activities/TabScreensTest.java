/*
 * Checks the tabbed screens: the info screen's tabs and pager, the top 10 screen built from saved
 * station history, and the 100NL screen. assertTabs compares each SwipeyTabs child's title and
 * text color, so one call verifies the labels and that only one tab is marked. Tests that use
 * history write it into the HISTORY preferences before building the activity, so it is in place
 * when the screen opens, and then poll until the list gets its adapter.
 */
package com.sysavan.piet.strandweer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.TestUtil;
import com.sysavan.piet.strandweer.beans.Station;
import com.sysavan.piet.strandweer.fragments.ContactFragment;
import com.sysavan.piet.strandweer.views.SwipeyTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

    /**
     * Expected text color of the tab for the current page, an ARGB int compared directly with
     * getCurrentTextColor.
     */
    private static final int MARKED = 0xFFFFFFFF;
    /**
     * Expected text color of every other tab.
     */
    private static final int UNMARKED = 0xFF9FC3DD;

    /** Checks the tab titles and that only the tab of the given page is marked. */
    private static void assertTabs(SwipeyTabs tabs, int marked, String... titles) {
        // The child count must match first, so a missing or extra tab fails before the per-tab
        // checks.
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            final TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            // Exactly the tab at index marked must have MARKED; every other tab must have
            // UNMARKED.
            assertEquals(i == marked ? MARKED : UNMARKED, tab.getCurrentTextColor());
        }
    }

    /** Info shows its three tabs; a tab tap or a swipe changes the page and the marked tab. */
    @Test
    public void infoTabsFollowTapsAndSwipes() {
        final InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Shared action bar assertion from ExtraActivityTest, checking the title and the icon
        // resource.
        ExtraActivityTest.assertActionBar(info, "Informatie", R.drawable.info_actionbar);
        final SwipeyTabs tabs = (SwipeyTabs) info.findViewById(R.id.swipey_tabs);
        final ViewPager pager = (ViewPager) info.findViewById(R.id.pager);
        assertTabs(tabs, 0, "OVER", "DISCLAIMER", "CONTACT");

        // A swipe marks the tab of the page that covers most of the screen, then settles on it.
        assertTrue(pager.beginFakeDrag());
        // A negative dx moves the pages left; at 0.7 of the width page 1 covers 70% and page 0
        // only 30%, so tab 1 is marked before release.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        assertTabs(tabs, 1, "OVER", "DISCLAIMER", "CONTACT");
        // Ending the drag lets the pager settle; the looper idle below runs that settling so
        // getCurrentItem reports 1.
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // Tapping the third tab title jumps straight to page 2.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTabs(tabs, 2, "OVER", "DISCLAIMER", "CONTACT");
        // Page fragments are found by the tag format FragmentPagerAdapter gives them,
        // android:switcher:<pager id>:<position>.
        assertTrue(info.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2")
                instanceof ContactFragment);
    }

    /** Top 10 shows the beach text, lists the saved beaches of positions 0 to 9 in order, and a tap opens details. */
    @Test
    public void top10ListsSortedTopBeachesAndOpensDetails() throws Exception {
        // The path is relative, so the test reads the stub feed's stations.json only when run from
        // the project root.
        final String json = new String(Files.readAllBytes(Paths.get("stubs/feed/data/stations.json")), "UTF-8");
        // commit writes the preferences synchronously, so the history is saved before the activity
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("HISTORY", Context.MODE_PRIVATE).edit()
                .putString("HISTORY_STATIONS", json).commit();
        final Top10Activity top = Robolectric.buildActivity(Top10Activity.class).setup().get();
        ExtraActivityTest.assertActionBar(top, "Top 10", R.drawable.icon_schoonste_actionbar);
        final SwipeyTabs tabs = (SwipeyTabs) top.findViewById(R.id.swipey_tabs);
        assertTabs(tabs, 0, "SCHOONSTE STRAND", "TOP 10");
        final TextView strand = (TextView) top.findViewById(R.id.strandTextView);
        assertTrue(strand.getText().toString().startsWith("Het schoonste strand van Nederland"));
        assertTrue(((Spanned) strand.getText()).getSpans(0, strand.length(), URLSpan.class).length > 0);

        ((ViewPager) top.findViewById(R.id.pager)).setCurrentItem(1);
        // The list sits on the second page, selected just above; it is filled asynchronously.
        final ListView list = (ListView) top.findViewById(R.id.listView);
        // The adapter appears only after loading, so the test polls for it.
        TestUtil.waitUntil(() -> list.getAdapter() != null);
        assertTabs(tabs, 1, "SCHOONSTE STRAND", "TOP 10");
        // ListView rows are not laid out in the test; populateItems creates the row views so
        // getChildAt returns them.
        shadowOf(list).populateItems();
        // Beaches come in top position order; positions 0, 1 and 3 give medals 1, 2 and 4, as
        // position p maps to medal p + 1.
        final String[] names = {"Zandvoort", "Egmond aan Zee", "Scheveningen"};
        final String[] grades = {"8,7", "8,1", "7,9"};
        final int[] medals = {R.drawable.medaille_1, R.drawable.medaille_2, R.drawable.medaille_4};
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.top10ItemName)).getText().toString());
            assertEquals(grades[i], ((TextView) list.getChildAt(i).findViewById(R.id.top10ItemRating)).getText().toString());
            final ImageView medal = (ImageView) list.getChildAt(i).findViewById(R.id.top10ItemIcon);
            assertEquals(medals[i], shadowOf(medal.getDrawable()).getCreatedFromResId());
        }

        // Clicking row 2, Scheveningen, must start details for a station of that beach.
        list.performItemClick(list.getChildAt(2), 2, 2);
        final Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(StationDetailsActivity.class.getName(), next.getComponent().getClassName());
        final Station station = (Station) next.getSerializableExtra("EXTRA_STATION");
        // The started station comes from the saved history and carries the beach details the list
        // attached.
        assertEquals(301, station.getId());
        assertEquals("Scheveningen", station.getBeachDetails().getName());
        // Position 3 is the same value that chose medaille_4 for this row above.
        assertEquals(3, station.getBeachDetails().getTopPosition());

        // The pager detaches a page's fragment and attaches it again; its list is made anew.
        final Fragment top10 = top.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        // executePendingTransactions after each commit makes the detach complete before the
        // attach, so the page's view is torn down and built again.
        top.getSupportFragmentManager().beginTransaction().detach(top10).commitAllowingStateLoss();
        top.getSupportFragmentManager().executePendingTransactions();
        top.getSupportFragmentManager().beginTransaction().attach(top10).commitAllowingStateLoss();
        top.getSupportFragmentManager().executePendingTransactions();
        // The rebuilt list is looked up through the fragment's new view, not the activity's old
        // one.
        final ListView again = (ListView) top10.getView().findViewById(R.id.listView);
        TestUtil.waitUntil(() -> again.getAdapter() != null);
        // The rebuilt list must get the same three entries again.
        assertEquals(names.length, again.getAdapter().getCount());
    }

    /** Saved history that does not parse gives an empty top 10. */
    @Test
    public void top10WithUnreadableHistoryIsEmpty() throws Exception {
        // A value that is not a JSON list must still end in an adapter, just an empty one.
        RuntimeEnvironment.getApplication().getSharedPreferences("HISTORY", Context.MODE_PRIVATE).edit()
                .putString("HISTORY_STATIONS", "not a list").commit();
        final Top10Activity top = Robolectric.buildActivity(Top10Activity.class).setup().get();
        final ListView list = (ListView) top.findViewById(R.id.listView);
        TestUtil.waitUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The 100NL screen opens with its title, icon, up arrow and content. */
    @Test
    public void sponsor100NLScreenOpens() {
        final Sponser100NLActivity screen = Robolectric.buildActivity(Sponser100NLActivity.class).setup().get();
        ExtraActivityTest.assertActionBar(screen, "100NL", R.drawable.icon_100nl_actionbar);
        final ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the
        // phrase, ignoring case, so exactly one view must carry it.
        screen.getWindow().getDecorView().findViewsWithText(found, "100NL zet zich in", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
