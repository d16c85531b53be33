package com.welvozo.shequ.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Not yet done: placeholder until its issue writes the push service.
public class NotificationService extends Service {

    HeartBeatThread mHeartBeatThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
