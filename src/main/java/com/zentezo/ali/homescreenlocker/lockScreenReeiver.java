/*
 * Reacts to screen and boot broadcasts according to the key_active preference. When it is off, the
 * receiver re-enables the system keyguard; when it is on, it disables the keyguard and launches
 * MainActivity after boot and whenever the screen comes on after having gone off.
 */
package com.zentezo.ali.homescreenlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ourapps.patterndoorlockscreen.R;

public class lockScreenReeiver extends BroadcastReceiver {



    /**
     * Static so it holds between broadcasts; it starts true, so a screen-on with no earlier
     * screen-off launches nothing.
     */
    public static boolean screenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to false, so nothing is locked until the setting is turned on.
        boolean locked = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(R.string.key_active),false);

        if (!locked) {
            // restoreKeyguard fails when no lock was disabled before, and the catch keeps that
            // from ending onReceive.
            try {
                KeyguardToggler.restoreKeyguard();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            context.startService(new Intent(context, MyService.class));
            KeyguardToggler.disableKeyguard(context);
            Intent lockScreenIntent = new Intent(context, MainActivity.class);
            // Needed because the receiver's context is not an activity.
            lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockScreenIntent);
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOn = false;
        } else if (!screenOn && intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            screenOn = true;
            KeyguardToggler.disableKeyguard(context);
            Intent lockScreenIntent = new Intent(context, MainActivity.class);
            lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockScreenIntent);
        }
    }
}
