// Replacement, written from the app's callers, for the video player library under its old package,
// which no registry serves: the served xyz.doikki TitleView (dkplayer-ui 3.3.7) under the old name.
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class TitleView extends xyz.doikki.videocontroller.component.TitleView {

    public TitleView(Context context) {
        super(context);
    }
}
