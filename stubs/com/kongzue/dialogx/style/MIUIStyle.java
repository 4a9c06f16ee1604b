// Replacement, written from the app's callers, for the DialogX MIUI style that no registry serves:
// a plain stand-in that draws with the served DialogX MaterialStyle it extends (only the look of the
// original differs); the code sets it as DialogX.globalStyle for one dialog and then resets it.
package com.kongzue.dialogx.style;

public class MIUIStyle extends MaterialStyle {

    public static MIUIStyle style() {
        return new MIUIStyle();
    }
}
