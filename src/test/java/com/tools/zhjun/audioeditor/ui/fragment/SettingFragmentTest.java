/*
 * Opens the home activity, taps the third tab and finds the SettingFragment among the fragment
 * manager's fragments. It checks the names of that fragment's rows in order, then taps the rate
 * row, which must start a view intent on the store's details link for the app's package.
 */
package com.tools.zhjun.audioeditor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings tab shows its rows; "rate" opens the app's page in the store. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void settingsTabShowsRowsAndRateOpensTheStore() throws Exception {
        MainActivity main = Fixtures.home();
        Fixtures.tap(main.findViewById(R.id.tab_3));
        // rows stays null if no SettingFragment is attached, and the count assertion below then
        // fails with a NullPointerException.
        RecyclerView rows = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingFragment) {
                rows = fragment.requireView().findViewById(R.id.recyclerview);
            }
        }
        String[] names = {"加入QQ群", "给个好评", "检查更新", "关于我们"};
        assertEquals(names.length, rows.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }

        // Row 1 is the rate row, by the order of names above; the intent is read from the
        // activity's shadow and is not launched.
        Fixtures.tap(rows.getChildAt(1));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.tools.zhjun.audioeditor", store.getDataString());
    }
}
