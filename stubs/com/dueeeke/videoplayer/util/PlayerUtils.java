// Replacement, written from the app's callers, for the video player library under its old package,
// which no registry serves: hands on to the served xyz.doikki.videoplayer.util.PlayerUtils.
package com.dueeeke.videoplayer.util;

import android.content.Context;

public final class PlayerUtils {

    private PlayerUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return xyz.doikki.videoplayer.util.PlayerUtils.dp2px(context, dp);
    }
}
