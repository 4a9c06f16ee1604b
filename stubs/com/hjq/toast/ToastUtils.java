// Replacement, written from the app's callers, for the toast library that no registry serves:
// shows a short android.widget.Toast from any thread, always on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static Handler sHandler;

    private ToastUtils() {
    }

    /** Called once from the Application's onCreate. */
    public static void init(Application application) {
        sApplication = application;
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(int stringRes) {
        show(sApplication.getText(stringRes));
    }

    public static void show(CharSequence text) {
        sHandler.post(() -> Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show());
    }
}
