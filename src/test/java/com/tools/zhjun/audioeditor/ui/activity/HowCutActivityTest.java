package com.tools.zhjun.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.LinearLayout;

import com.dueeeke.videoplayer.player.VideoView;
import com.tools.zhjun.audioeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cutting tutorial: the player from XML gets its controller, fullscreen hidden, the clip ready to tap. */
@RunWith(RobolectricTestRunner.class)
public class HowCutActivityTest {

    @Test
    public void tutorialPlayerGetsItsControls() {
        HowCutActivity activity = Robolectric.buildActivity(HowCutActivity.class).setup().get();
        VideoView player = activity.findViewById(R.id.player);
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
        assertEquals(View.GONE, player.findViewById(R.id.fullscreen).getVisibility());
        View totalTime = player.findViewById(R.id.total_time);
        assertEquals(activity.getResources().getDisplayMetrics().density * 16,
                ((LinearLayout.LayoutParams) totalTime.getLayoutParams()).rightMargin, 1);
        assertNotNull(player.findViewById(R.id.thumb));
    }
}
