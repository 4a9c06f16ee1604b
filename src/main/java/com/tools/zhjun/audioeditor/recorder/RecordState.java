/*
 * States a recording moves through; stop reports STOP and then IDLE.
 */
package com.tools.zhjun.audioeditor.recorder;

public enum RecordState {
    IDLE,

    RECORDING,

    PAUSE,
    STOP

}
