/*
 * Wraps the XXPermissions library for runtime permission checks and requests. One pair of methods
 * is fixed to the three READ_MEDIA permissions for images, video and audio. The other pair takes
 * any permission strings. Requests report their outcome only through the caller's
 * OnPermissionCallback, while the checks answer synchronously.
 */
package com.tools.zhjun.audioeditor.utils;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

public class PermissionsUtils {

    public final static int PERMISSION_REQUESTS_STORAGE = 1;

    public static boolean hasMediaPermission(Context context) {
        return hasPermission(context,
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO");
    }

    /**
     * Asks for all three media permissions in a single request, so one callback covers the whole
     * set.
     */
    public static void requestMediaPermission(Context context, OnPermissionCallback callback) {
        XXPermissions.with(context)
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .permission("android.permission.READ_MEDIA_AUDIO")
                .request(callback);
    }

    public static void requestPermission(Context context, OnPermissionCallback callback, String... permissions) {
        XXPermissions.with(context)
                .permission(permissions)
                .request(callback);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        return XXPermissions.isGranted(context, permissions);
    }
}
