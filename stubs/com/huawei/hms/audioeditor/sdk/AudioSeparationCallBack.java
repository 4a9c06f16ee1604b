// Part of the separation stand-in (see HAEAudioSeparationFile), written from its caller
// (ui/activity/ExtractVocalsActivity). Called on the main thread.
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;

import java.util.List;

public interface AudioSeparationCallBack {
    /** One call per written instrument file. */
    void onResult(SeparationBean bean);

    /** Every written file, in the order asked for. */
    void onFinish(List<SeparationBean> beans);

    void onFail(int code);

    void onCancel();
}
