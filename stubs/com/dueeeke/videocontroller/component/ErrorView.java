// Replacement, written from the app's callers, for the video player library under its old package,
// which no registry serves: the served xyz.doikki ErrorView (dkplayer-ui 3.3.7) under the old name.
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class ErrorView extends xyz.doikki.videocontroller.component.ErrorView {

    public ErrorView(Context context) {
        super(context);
    }
}
