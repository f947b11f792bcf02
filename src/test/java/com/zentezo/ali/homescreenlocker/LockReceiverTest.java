/*
 * Robolectric tests of the lock trigger path. StartLockScreen starts MyService and finishes. After
 * MyService is created, a screen-on that follows a screen-off opens MainActivity. key_active gates
 * that and restores the keyguard. A boot broadcast starts both the service and the lock screen.
 * Each test writes preferences directly, sends broadcasts through the application and idles the
 * main looper before checking. Started activities and services are read from the shadow
 * application's queues, and each getNext call consumes one entry in order.
 */
package com.zentezo.ali.homescreenlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowKeyguardManager;

@RunWith(RobolectricTestRunner.class)
public class LockReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private void setActive(boolean active) {
        // commit writes synchronously, so the value is already stored when the next broadcast is
        // handled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_active", active).commit();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, and idling runs them now; without it, assertions would
        // check state before onReceive ran.
        shadowOf(app.getMainLooper()).idle();
    }

    private boolean keyguardEnabled() {
        KeyguardManager keyguardManager = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard state is read through the shadow of a new lock, relying on the shadow to
        // report what the code under test left.
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguardManager.newKeyguardLock("test"));
        return lock.isEnabled();
    }

    private void assertOpensLockScreen() {
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A start from a service or receiver context needs FLAG_ACTIVITY_NEW_TASK, so the flag
        // must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Opening the lock screen also turns the system keyguard off.
        assertFalse(keyguardEnabled());
    }

    @Test
    public void startLockScreenStartsServiceAndFinishes() {
        ActivityController<StartLockScreen> controller = Robolectric.buildActivity(StartLockScreen.class).create();

        // The activity has already finished by the end of onCreate, with no further lifecycle
        // steps.
        assertTrue(controller.get().isFinishing());
        assertEquals(MyService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceReceiverOpensLockScreenAfterScreenOffThenOn() {
        setActive(true);
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();

        broadcast(Intent.ACTION_SCREEN_ON);
        // A screen-on with no screen-off before it opens nothing.
        assertNull(shadowApp.getNextStartedActivity());
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertOpensLockScreen();

        service.destroy();
        // Destroying the service must unregister its screen receiver.
        assertFalse(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
    }

    @Test
    public void inactiveLockRestoresKeyguardAndOpensNothing() {
        setActive(true);
        Robolectric.buildService(MyService.class).create();
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        // Drains the lock screen opened while active, so the later null check only sees starts
        // made after deactivation.
        shadowApp.getNextStartedActivity();

        setActive(false);
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        // With key_active false, the screen-off and screen-on cycle turns the system keyguard back
        // on.
        assertTrue(keyguardEnabled());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void bootCompletedStartsServiceAndOpensLockScreen() {
        setActive(true);

        // No service is created here, so the boot broadcast alone must start the service.
        broadcast(Intent.ACTION_BOOT_COMPLETED);

        assertEquals(MyService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertOpensLockScreen();
    }
}
