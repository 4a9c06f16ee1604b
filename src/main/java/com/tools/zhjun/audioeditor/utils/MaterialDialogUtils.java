/*
 * Shows one of two DialogX MessageDialog prompts for a missing permission, each with horizontal
 * "open" and "cancel" buttons and text from string resources. The confirm button opens the
 * XXPermissions settings page for the permission concerned: POST_NOTIFICATIONS for the
 * notification prompt, MANAGE_EXTERNAL_STORAGE for the storage prompt.
 */
package com.tools.zhjun.audioeditor.utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.tools.zhjun.audioeditor.R;

public class MaterialDialogUtils {

    /**
     * 没有通知权限提示
     */
    public static void showNoNotificationPermissionDialog(Context context) {
        MessageDialog messageDialog = new MessageDialog(context.getString(R.string.no_permission),
                context.getString(R.string.no_notif_permission), context.getString(R.string.to_open), context.getString(R.string.cancel)).setButtonOrientation(LinearLayout.HORIZONTAL);
        messageDialog.setOkButtonClickListener((dialog, v) -> {
            // Only sends the user to the system page; whether the permission was granted is not
            // checked when they come back.
            XXPermissions.startPermissionActivity(context, Permission.POST_NOTIFICATIONS);
            return false;
        });
        messageDialog.setCancelButtonClickListener((dialog, v) -> {
            // The cancel button takes no action of its own beyond the dialog's default handling.
            return false;
        });
        messageDialog.show();
    }

    /**
     * 显示没有存储权限提示框
     */
    public static void shoWarningDialog(Context context) {
        MessageDialog messageDialog = new MessageDialog(context.getString(R.string.no_permission),
                context.getString(R.string.no_write_permission_des), context.getString(R.string.to_open), context.getString(R.string.cancel)).setButtonOrientation(LinearLayout.HORIZONTAL);
        messageDialog.setOkButtonClickListener((dialog, v) -> {
            // Same pattern as the notification prompt, but for all-files storage access.
            XXPermissions.startPermissionActivity(context, Permission.MANAGE_EXTERNAL_STORAGE);
            return false;
        });
        messageDialog.setCancelButtonClickListener((dialog, v) -> {
            return false;
        });
        messageDialog.show();
    }

}
