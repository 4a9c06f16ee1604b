// Replacement, written from the app's callers, for the video player library under its old package,
// which no registry serves: the same player is served as xyz.doikki.android.dkplayer 3.3.7, and this
// class hands on to it (setUrl, setAssetFileDescriptor, start/pause/release, OnStateChangeListener,
// PLAYER_NORMAL are all inherited). Inflatable from XML.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends xyz.doikki.videoplayer.player.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
