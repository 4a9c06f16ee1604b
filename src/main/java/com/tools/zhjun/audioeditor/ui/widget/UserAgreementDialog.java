/*
 * Dialog subclass that adds nothing beyond passing each constructor's arguments to the matching
 * AlertDialog constructor. All three constructors are protected, so only subclasses or code in
 * this package can create it.
 */
package com.tools.zhjun.audioeditor.ui.widget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

public class UserAgreementDialog extends AlertDialog {

    protected UserAgreementDialog(@NonNull Context context) {
        super(context);
    }

    protected UserAgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UserAgreementDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
