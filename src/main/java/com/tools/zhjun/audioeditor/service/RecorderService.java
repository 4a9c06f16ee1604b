package com.tools.zhjun.audioeditor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 录音服务：录音本身在 RecorderHelper 单例里进行。RecorderAudioActivity starts this service while
 * it records and stops it with the recording, so the process counts as running a service in
 * between.
 */
public class RecorderService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
