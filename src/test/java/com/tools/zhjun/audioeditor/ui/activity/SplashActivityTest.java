package com.tools.zhjun.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher path: the agreement on a first start, accepted or declined; a later start goes straight on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAsksAndAcceptingOpensMainWithThreeTabs() throws Exception {
        Activity splash = Fixtures.launch();
        View decor = splash.getWindow().getDecorView();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(splash.getString(R.string.private_statement_message), ((TextView) decor.findViewById(R.id.msg)).getText().toString());

        decor.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppApplication.getInstance().isShowUserAgreementDialog());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Fixtures.start(next);
        ViewPager pager = main.findViewById(R.id.container_pager);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("首页", navigation.getMenu().getItem(0).getTitle().toString());
        assertEquals("我的音频", navigation.getMenu().getItem(1).getTitle().toString());
        assertEquals("设置", navigation.getMenu().getItem(2).getTitle().toString());
    }

    @Test
    public void decliningClosesTheSplashAndOpensNothing() throws Exception {
        Activity splash = Fixtures.launch();
        splash.getWindow().getDecorView().findViewById(R.id.notOk).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(AppApplication.getInstance().isShowUserAgreementDialog());
    }

    @Test
    public void startAfterAgreementGoesStraightToMain() throws Exception {
        AppApplication.getInstance().setShow(false);
        Activity splash = Fixtures.launch();
        assertNull(splash.getWindow().getDecorView().findViewById(R.id.msg));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
