/*
 * Robolectric tests of MainActivity's lock overlay. topView is added through the window manager
 * and filled with time, date and battery text. It is unlocked by tapping a four-digit code on the
 * grid and then the handle, and it is removed when the activity finishes or is destroyed. The
 * entered code is compared with key_password in default preferences. key_sound and key_virbration
 * switch on feedback, checked through media player and vibrator shadows. Tests idle the main
 * looper, sometimes for five seconds, so that posted and delayed steps finish before the checks.
 */
package com.zentezo.ali.homescreenlocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ourapps.patterndoorlockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<?> overlayViews() {
        // Views added through the window manager, rather than set as content, are listed here, so
        // the overlay's presence is read from this list.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private MainActivity tryCode(String saved, String entered) {
        // Stores the expected code first, because the activity reads it when the code is checked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_password", saved).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Grid taps one button per row, with the row's digit choosing the column, so "2341" taps
        // btn12, btn23, btn34 and btn41.
        Grid.enter(activity.topView, entered);
        activity.topView.findViewById(R.id.imgHandle).performClick();
        // Runs work posted by the handle tap before the caller checks or advances time.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void overlayShowsTimeDateAndBattery() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 87);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sent sticky so that getBatteryLevel's null-receiver registration returns it: 87 of 100
        // becomes 87.0.
        app.sendStickyBroadcast(battery);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(overlayViews().contains(activity.topView));
        // 87.0 shows with one decimal and a percent sign.
        assertEquals("87.0%", ((TextView) activity.topView.findViewById(R.id.txtBattery)).getText().toString());
        assertFalse(((TextView) activity.topView.findViewById(R.id.txtTime)).getText().toString().isEmpty());
        assertFalse(((TextView) activity.topView.findViewById(R.id.txtDate)).getText().toString().isEmpty());
    }

    @Test
    public void rightCodeOpensDoorWithSoundsAndFinishes() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_sound", true).commit();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every player created, in order, so the sequence of sounds can be compared.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (int sound : new int[]{R.raw.click, R.raw.unlock, R.raw.door_open}) {
            // Registers each sound resource with a 100 ms duration and no preparation delay, so
            // the shadow players created for these sounds can prepare.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }

        MainActivity activity = tryCode("2341", "2341");
        // Five seconds covers the handle movement and the 100 ms sounds, so finishing and
        // completion listeners have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(activity.isFinishing());
        assertFalse(overlayViews().contains(activity.topView));
        List<Integer> played = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            played.add(player.getSourceResId());
        }
        // One click per digit tapped, then unlock, then door_open, each sound on its own player.
        assertEquals(List.of(R.raw.click, R.raw.click, R.raw.click, R.raw.click, R.raw.unlock, R.raw.door_open), played);
    }

    @Test
    public void wrongCodeVibratesAndPutsOverlayBack() {
        // Only vibration is switched on, so the failure shows as a vibration pattern rather than
        // sounds.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_virbration", true).commit();

        MainActivity activity = tryCode("2341", "2342");
        // The handle in the activity's own window is tapped again while it still moves.
        activity.findViewById(R.id.imgHandle).performClick();
        // Lets the failed attempt's delayed steps finish, including the step that puts the overlay
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // A wrong code keeps the activity running, and the overlay returns to the window manager.
        assertFalse(activity.isFinishing());
        assertTrue(overlayViews().contains(activity.topView));
        // Same pattern as vibrateError: three 100 ms pulses separated by 80 ms gaps.
        assertArrayEquals(new long[]{0, 100, 80, 100, 80, 100},
                shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    }

    @Test
    public void overlayGetsOneBannerAcrossRestartsAndGoesOnDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A full stop and restart cycle must not add a second banner.
        controller.pause().stop().restart().resume();

        LinearLayout admob = controller.get().topView.findViewById(R.id.admob);
        // Exactly one child in admob, and that child is the AdView.
        assertEquals(1, admob.getChildCount());
        assertTrue(admob.getChildAt(0) instanceof AdView);

        controller.pause().stop().destroy();
        // Destroying the activity must remove the overlay from the window manager.
        assertFalse(overlayViews().contains(controller.get().topView));
    }
}
