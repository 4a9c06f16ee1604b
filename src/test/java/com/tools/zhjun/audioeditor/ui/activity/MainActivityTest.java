/*
 * Checks that MainActivity keeps its bottom navigation and its ViewPager in step in both
 * directions. It also checks that the pager's FragmentAdapter accepts a new list of fragments and
 * that every fragment in that list ends up added.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.ui.fragment.BaseFragment;
import com.tools.zhjun.audioeditor.ui.fragment.adapter.FragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The bottom navigation and the pages follow each other: a tapped tab shows its page, a swiped page checks its tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tab ids in page order, so index i holds the tab for page i.
     */
    private static final int[] TABS = {R.id.tab_1, R.id.tab_2, R.id.tab_3};

    @Test
    public void tabsAndPagesFollowEachOther() throws Exception {
        MainActivity main = Fixtures.home();
        ViewPager pager = main.findViewById(R.id.container_pager);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);

        // The order 2, 0, 1 makes every tap a change of page, including a jump over the middle
        // page.
        for (int page : new int[]{2, 0, 1}) {
            Fixtures.tap(main.findViewById(TABS[page]));
            assertEquals(page, pager.getCurrentItem());
            assertEquals(TABS[page], navigation.getSelectedItemId());
        }
        for (int page : new int[]{2, 0}) {
            pager.setCurrentItem(page);
            // The looper is idled so that any posted page-change work has run before the selected
            // tab is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TABS[page], navigation.getSelectedItemId());
        }
    }

    @Test
    public void updatedFragmentsReplaceTheShownPages() throws Exception {
        MainActivity main = Fixtures.home();
        ViewPager pager = main.findViewById(R.id.container_pager);
        List<BaseFragment> fresh = main.getFragments();
        ((FragmentAdapter) pager.getAdapter()).updateFragments(fresh);
        shadowOf(Looper.getMainLooper()).idle();
        for (BaseFragment page : fresh) {
            assertTrue(page.isAdded());
        }
    }
}
