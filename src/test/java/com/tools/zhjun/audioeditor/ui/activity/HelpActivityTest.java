/*
 * Runs the help screen's tutorial video on Robolectric's shadow media player, which is told that
 * every source lasts 5000 ms. One test goes from the home title bar to HowCutActivity. It checks
 * that the player stays idle, with its fullscreen control hidden, until its thumbnail is tapped,
 * and then plays. The other test checks that taking the tutorial activity through pause, stop and
 * destroy returns the player to idle.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dueeeke.videoplayer.player.VideoView;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Help from the home title bar, and its cutting tutorial: the bundled video plays on a tap. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpOpensTheCuttingTutorialWhichPlaysOnATap() throws Exception {
        // The provider gives every data source a 5000 ms duration and no preparation delay, so
        // playback can start and getDuration can report 5000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The help entry is found by its visible text anywhere in the home window.
        Fixtures.tap(Fixtures.home().getWindow().getDecorView(), "帮助");
        Fixtures.tap(Fixtures.launched(HelpActivity.class).findViewById(R.id.how_cut));
        HowCutActivity tutorial = Fixtures.launched(HowCutActivity.class);

        VideoView player = tutorial.findViewById(R.id.player);
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
        assertEquals(View.GONE, player.findViewById(R.id.fullscreen).getVisibility());
        Fixtures.tap(player.findViewById(R.id.thumb));
        // Idling a second of main-looper time lets the posted prepare and start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
        assertEquals(5000, player.getDuration());
    }

    @Test
    public void closingTheTutorialReleasesItsPlayer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<HowCutActivity> tutorial = Robolectric.buildActivity(HowCutActivity.class).setup();
        VideoView player = tutorial.get().findViewById(R.id.player);
        Fixtures.tap(player.findViewById(R.id.thumb));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The lifecycle is walked down in order, and the state is then read from the view kept
        // from before destroy.
        tutorial.pause().stop().destroy();
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
    }
}
