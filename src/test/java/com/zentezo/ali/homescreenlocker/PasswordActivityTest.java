/*
 * Robolectric tests of PasswordActivity's steps. With no saved key_password, it asks for a new
 * code and then a confirmation. With a saved code, it first asks for the old one. Each step is a
 * four-digit code tapped on the grid in the decor view and submitted with btnSave, and the guide
 * text and latest toast show which step is active. A wrong old code repeats that step. A
 * mismatched confirmation returns to the new-code step and leaves the saved code unchanged.
 */
package com.zentezo.ali.homescreenlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ourapps.patterndoorlockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    private void enterAndSave(PasswordActivity activity, String code) {
        // The grid buttons live in the activity's own layout, so the decor view is the root
        // searched for them.
        Grid.enter(activity.getWindow().getDecorView(), code);
        activity.findViewById(R.id.btnSave).performClick();
    }

    private String guide(PasswordActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtPasswordGuide)).getText().toString();
    }

    @Test
    public void firstPasswordIsSavedAfterConfirmation() {
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();

        assertEquals("Enter new Password", guide(activity));
        enterAndSave(activity, "2341");
        // The second entry is the confirmation; a matching one saves the code and finishes the
        // activity.
        enterAndSave(activity, "2341");

        assertEquals("2341", preferences.getString("key_password", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongOldPasswordAndMismatchedConfirmationStartTheStepAgain() {
        // A saved code adds the old-password step in front of the new and confirmation steps.
        preferences.edit().putString("key_password", "2222").commit();
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();

        enterAndSave(activity, "1111");
        assertEquals("Incorrect Old Password", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter old Password", guide(activity));

        // 2222 passes the old step, 3333 is the new code, and 4444 fails the confirmation against
        // 3333.
        enterAndSave(activity, "2222");
        enterAndSave(activity, "3333");
        enterAndSave(activity, "4444");
        assertEquals("First And Second Password does not match try Again", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter new Password", guide(activity));
        // The failed confirmation writes nothing, so the old code stays stored.
        assertEquals("2222", preferences.getString("key_password", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gridTapVibratesWithoutSoundWhenOnlyVibrationIsOn() {
        // Vibration on and sound off, so a tap should vibrate and create no player.
        preferences.edit().putBoolean("key_virbration", true).putBoolean("key_sound", false).commit();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Clears any vibration from setup, so the check below sees only the tap.
        vibrator.cancel();

        // btn22 is row 2, digit 2, in the id scheme Grid uses.
        activity.findViewById(R.id.btn22).performClick();

        assertTrue(shadowOf(vibrator).isVibrating());
        // 40 ms matches the click pulse in AppActions.vibrateClick.
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        assertTrue(players.isEmpty());
    }
}
