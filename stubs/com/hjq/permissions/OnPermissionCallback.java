// Replacement, written from the app's callers, for the runtime-permission library that no registry
// serves: the result of XXPermissions.request. onDenied is a default method, as callers pass lambdas.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions = those granted; all = every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions = those denied; never = at least one may no longer be asked for. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
