/*
 * Supplies BaseTabActivity with its pages, each built fresh through its own newInstance.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.ui.fragment.BaseFragment;
import com.tools.zhjun.audioeditor.ui.fragment.HomeFragment;
import com.tools.zhjun.audioeditor.ui.fragment.SettingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：首页、我的音频、设置三个标签
 */
public class MainActivity extends BaseTabActivity {

    @Override
    public List<BaseFragment> getFragments() {
        // A new list and new fragments are created on every call. They are added in the order the
        // class comment names the tabs.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(AudioListFragment.newInstance());
        fragments.add(SettingFragment.newInstance());
        return fragments;
    }
}
