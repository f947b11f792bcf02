/*
 * Shows the general preferences and routes clicks on them by key: password opens PasswordActivity,
 * preview opens MainActivity, and the other keys hand off to AppActions for removing ads, rating,
 * sharing and more apps. Opening the screen also starts MyService, which then listens for the
 * screen going on and off.
 */
package com.zentezo.ali.homescreenlocker;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.ourapps.patterndoorlockscreen.R;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {


    private void addSettingsPreferences() {

        addPreferencesFromResource(R.xml.pref_general);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starting a service that is already running does not create a second instance.
        startService(new Intent(this, MyService.class));
        // Preferences must be loaded before the loop, or the count would be zero.
        addSettingsPreferences();
        // Covers only the screen's direct children; preferences nested inside a category would not
        // get this listener.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            getPreferenceScreen().getPreference(i).setOnPreferenceClickListener(this);
        }

    }

    /**
     * Called when a Preference has been clicked.
     *
     * @param preference The Preference that was clicked.
     * @return True if the click was handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals(getString(R.string.key_password))) {
            Intent setPasswordIntent = new Intent(this, PasswordActivity.class);
            startActivity(setPasswordIntent);
        }

        if (preference.getKey().equals(getString(R.string.key_remove_ads))) {
            AppActions.removeAds(this);
        }

        if (preference.getKey().equals(getString(R.string.key_preview))) {
            startActivity(new Intent(this, MainActivity.class));
        }

        if (preference.getKey().equals(getString(R.string.key_rate_app))) {
            AppActions.rateApp(this);
        }

        if (preference.getKey().equals(getString(R.string.key_share_app))) {
            AppActions.shareApp(this, "Its usefull application");
        }

        if (preference.getKey().equals(getString(R.string.key_more_apps))) {
            AppActions.openMoreApps(this);
        }
        // Returns true for every key, including keys that none of the checks match.
        return true;
    }
}
