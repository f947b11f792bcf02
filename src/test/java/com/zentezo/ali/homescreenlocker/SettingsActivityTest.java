/*
 * Robolectric tests of SettingsActivity, reached through the package's launch intent as the
 * manifest declares it. Opening the activity starts MyService and shows nine top-level
 * preferences. Each test clicks preferences by key and reads what was started from the shadow
 * application's queue, in click order. The store entries open market links built from the package
 * name, and share wraps a send intent in a chooser.
 */
package com.zentezo.ali.homescreenlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private SettingsActivity open() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the launcher entry resolves to any class other than SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
    }

    private void click(SettingsActivity activity, String key) {
        // Clicks the preference as the user would, with the activity's screen as the containing
        // screen.
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
    }

    /** The README's start command runs this: the launcher entry as the manifest gives it. */
    @Test
    public void launcherOpensSettingsAndStartsService() {
        SettingsActivity activity = open();

        // Counts only the screen's direct children, nine of them.
        assertEquals(9, activity.getPreferenceScreen().getPreferenceCount());
        assertEquals(MyService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // key_active is unset before the click, so one click toggles it from the default false to
        // true.
        click(activity, "key_active");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_active", false));
    }

    @Test
    public void passwordAndPreviewOpenTheirScreens() {
        SettingsActivity activity = open();

        click(activity, "key_password");
        assertEquals(PasswordActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        click(activity, "key_preview");
        assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeActionsOpenStoreAndShareChooser() {
        SettingsActivity activity = open();

        click(activity, "key_rate_app");
        Intent rate = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.ourapps.patterndoorlockscreen", rate.getDataString());
        click(activity, "key_more_apps");
        assertTrue(shadowApp.getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        click(activity, "key_remove_ads");
        // The remove-ads link is the rate link with the ".pro" suffix appended to the package
        // name.
        assertEquals("market://details?id=com.ourapps.patterndoorlockscreen.pro", shadowApp.getNextStartedActivity().getDataString());

        click(activity, "key_share_app");
        Intent chooser = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the details link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.ourapps.patterndoorlockscreen"));
    }
}
