/*
 * Registers a lockScreenReeiver for screen-on and screen-off broadcasts for as long as the service
 * lives, keeps it in the static screenReceiver, and unregisters it in onDestroy; binding is not
 * offered, as onBind returns null.
 */
package com.zentezo.ali.homescreenlocker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class MyService extends Service {

    public static BroadcastReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new lockScreenReeiver();
        registerReceiver(screenReceiver, filter);

    }

    @Override
    public void onDestroy() {

        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }
}
