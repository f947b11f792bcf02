/*
 * Keeps one keyguard lock in static fields: disableKeyguard turns the system keyguard off, and
 * restoreKeyguard turns it back on and clears both fields. restoreKeyguard therefore needs an
 * earlier disableKeyguard call.
 */
package com.zentezo.ali.homescreenlocker;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardToggler {


    private static KeyguardManager.KeyguardLock keyguardLock;
    private static KeyguardManager keyguardManager;

    public static void restoreKeyguard() {
        keyguardLock.reenableKeyguard();
        keyguardLock = null;
        keyguardManager = null;
    }

    public static void disableKeyguard(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("MyKeyguardLock");
        keyguardLock.disableKeyguard();

    }
}
