// Replacement, written from the app's callers, for the runtime-permission library that no registry
// serves: the permission names the app passes to XXPermissions.
package com.hjq.permissions;

public final class Permission {

    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
