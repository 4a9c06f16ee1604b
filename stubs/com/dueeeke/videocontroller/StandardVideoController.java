// Replacement, written from the app's callers, for the video player library under its old package,
// which no registry serves: the served xyz.doikki StandardVideoController (dkplayer-ui 3.3.7) under
// the old name; setEnableOrientation and addControlComponent are inherited.
package com.dueeeke.videocontroller;

import android.content.Context;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }
}
