/*
 * Stateless static helpers: each call reads the battery percentage from the sticky battery
 * broadcast, plays a bundled raw sound on a new MediaPlayer, runs a fixed vibration length or
 * pattern, or opens a store page or share chooser built from the running package name. No state is
 * kept between calls. The sound and vibration methods check no preference themselves, so callers
 * decide whether feedback is on.
 */
package com.zentezo.ali.homescreenlocker;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;

import com.ourapps.patterndoorlockscreen.R;

/**
 * Battery level, sound and vibration feedback, and the store and share actions of the settings.
 */
public class AppActions {

    /**
     * Market-scheme prefix; each caller appends a package name to it.
     */
    private static final String STORE_DETAILS = "market://details?id=";
    /**
     * Web form of the details link, used in shared text, which a browser can open without the
     * store app.
     */
    private static final String STORE_WEB_DETAILS = "https://play.google.com/store/apps/details?id=";
    /**
     * Publisher name used as the search query in openMoreApps.
     */
    private static final String PUBLISHER = "ourapps";
    // The ad-free edition is listed under this app's package with this suffix.
    private static final String AD_FREE_SUFFIX = ".pro";

    /**
     * The level of the sticky battery broadcast as a percentage of its scale, or 0 when there is
     * none.
     */
    public static float getBatteryLevel(Context context) {
        // Passing a null receiver registers nothing and returns the current sticky battery intent,
        // or null if none has been sent yet.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // A missing scale defaults to 100, so the level is then read directly as a percent.
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Multiplying by 100f first forces float math: 87 of 100 gives 87.0, 150 of 200 gives
        // 75.0, and 1 of 3 gives about 33.33 instead of 0.
        return level * 100f / scale;
    }

    public static void playClickSound(Context context) {
        playSound(context, R.raw.click);
    }

    public static void playUnlockSound(Context context) {
        playSound(context, R.raw.unlock);
    }

    public static void playErrorSound(Context context) {
        playSound(context, R.raw.error);
    }

    public static void playDoorOpenSound(Context context) {
        playSound(context, R.raw.door_open);
    }

    public static void vibrateClick(Context context) {
        // 40 ms, the short tap pulse that the password test expects.
        getVibrator(context).vibrate(40);
    }

    public static void vibrateUnlock(Context context) {
        // 300 ms, a longer single pulse for a successful unlock.
        getVibrator(context).vibrate(300);
    }

    /**
     * The pattern alternates off and on times in milliseconds, and -1 plays it once without
     * repeating.
     */
    public static void vibrateError(Context context) {
        // Three short pulses, after no delay.
        getVibrator(context).vibrate(new long[]{0, 100, 80, 100, 80, 100}, -1);
    }

    public static void rateApp(Context context) {
        openStore(context, STORE_DETAILS + context.getPackageName());
    }

    public static void openMoreApps(Context context) {
        openStore(context, "market://search?q=pub:" + PUBLISHER);
    }

    public static void removeAds(Context context) {
        openStore(context, STORE_DETAILS + context.getPackageName() + AD_FREE_SUFFIX);
    }

    public static void shareApp(Context context, String message) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text is the given message, then on its own line the web details link for this
        // package.
        share.putExtra(Intent.EXTRA_TEXT, message + "\n" + STORE_WEB_DETAILS + context.getPackageName());
        // Wrapping the send intent in a chooser makes the system list every app that can take
        // plain text, under the title "Share via".
        context.startActivity(Intent.createChooser(share, "Share via"));
    }

    private static void openStore(Context context, String link) {
        // The link is parsed as a URI and handed to whatever activity handles viewing it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private static void playSound(Context context, int soundId) {
        // create returns null when the sound cannot be prepared.
        MediaPlayer player = MediaPlayer.create(context, soundId);
        // A sound that cannot be prepared is skipped without any error reaching the caller.
        if (player != null) {
            // Each play gets its own player, and releasing it on completion frees it after one
            // play, so overlapping sounds do not share or leak players.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
