/*
 * Base for a main screen whose ViewPager and bottom navigation stay in step in both directions:
 * choosing a tab moves the pager to page 0, 1 or 2, and a page change checks the matching menu
 * item. Subclasses supply the pages through getFragments, whose order must match the three tab
 * ids.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.ui.fragment.BaseFragment;
import com.tools.zhjun.audioeditor.ui.fragment.adapter.FragmentAdapter;

import java.util.List;

/**
 * @描述 适用带有viewpager和底部导航栏的主页面，这里多次使用了findviewById，若控件较多可考虑使用ButterKnife
 */
public abstract class BaseTabActivity extends BaseActivity implements
        NavigationBarView.OnItemSelectedListener, ViewPager.OnPageChangeListener {

    protected BottomNavigationView mBottoNavigationView;
    protected ViewPager mViewPager;
    private MenuItem mMenuItem;
    private FragmentAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies before the layout is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab);
        // init runs after setContentView so that initView's findViewById calls find the pager and
        // navigation views.
        this.init(savedInstanceState);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.container_pager);
        mBottoNavigationView = findViewById(R.id.navigation);
        // Shows the content state right away, since this screen has no loading phase.
        loadManager.showSuccess();

        // With a limit of 3 and three tabs, every page fragment stays alive when switching.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), getFragments());
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(this);
        mBottoNavigationView.setOnItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Each tab id maps to one page index; unknown ids return false, leaving the selection
        // unchanged.
        if (itemId == R.id.tab_1) {
            mViewPager.setCurrentItem(0);
            return true;
        } else if (itemId == R.id.tab_2) {
            mViewPager.setCurrentItem(1);
            return true;
        } else if (itemId == R.id.tab_3) {
            mViewPager.setCurrentItem(2);
            return true;
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        // The first page change has no remembered item, so item 0 is unchecked; for example,
        // swiping from page 0 to 1 unchecks item 0, checks item 1 and remembers it for the next
        // change.
        if (mMenuItem != null) {
            this.mMenuItem.setChecked(false);
        } else {
            mBottoNavigationView.getMenu().getItem(0).setChecked(false);
        }
        mMenuItem = mBottoNavigationView.getMenu().getItem(position);
        mMenuItem.setChecked(true);
    }

    /**
     * 返回fragments
     *
     * @return List
     */
    public abstract List<BaseFragment> getFragments();


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

}
