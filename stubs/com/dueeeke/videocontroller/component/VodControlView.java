// Replacement, written from the app's callers, for the video player library under its old package,
// which no registry serves: the served xyz.doikki VodControlView (dkplayer-ui 3.3.7) under the old
// name. The app sets its player state before the view joins a player; the served view needs the
// player for that, so the state is applied when the view is attached.
package com.dueeeke.videocontroller.component;

import android.content.Context;

import xyz.doikki.videoplayer.controller.ControlWrapper;

public class VodControlView extends xyz.doikki.videocontroller.component.VodControlView {

    private Integer mPendingPlayerState;

    public VodControlView(Context context) {
        super(context);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        if (mControlWrapper == null) {
            mPendingPlayerState = playerState;
            return;
        }
        super.onPlayerStateChanged(playerState);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        super.attach(controlWrapper);
        if (mPendingPlayerState != null) {
            int state = mPendingPlayerState;
            mPendingPlayerState = null;
            onPlayerStateChanged(state);
        }
    }
}
