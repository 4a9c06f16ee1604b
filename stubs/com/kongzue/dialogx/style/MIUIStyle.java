// Replacement, written from the app's callers, for the DialogX MIUI style that no registry serves:
// a plain stand-in that draws with the served DialogX MaterialStyle it extends, except that a message
// dialog's vertical OK button is filled with the app's accent orange (selector_button_dialog_ok), so the
// white OK text the callers give stays readable; the code sets it as DialogX.globalStyle for one
// dialog and then resets it.
package com.kongzue.dialogx.style;

import com.tools.zhjun.audioeditor.R;

public class MIUIStyle extends MaterialStyle {

    public static MIUIStyle style() {
        return new MIUIStyle();
    }

    @Override
    public VerticalButtonRes overrideVerticalButtonRes() {
        return new VerticalButtonRes() {
            @Override
            public int overrideVerticalOkButtonBackgroundRes(int visibleButtonNum, boolean light) {
                return R.drawable.selector_button_dialog_ok;
            }

            @Override
            public int overrideVerticalCancelButtonBackgroundRes(int visibleButtonNum, boolean light) {
                return 0;
            }

            @Override
            public int overrideVerticalOtherButtonBackgroundRes(int visibleButtonNum, boolean light) {
                return 0;
            }
        };
    }
}
