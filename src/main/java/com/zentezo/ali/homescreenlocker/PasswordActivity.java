/*
 * Walks the user through changing the lock password on the same 4x4 row keypad as the lock screen.
 * step selects the stage: 0 checks the old password against the saved one, 1 takes the new
 * password, and 2 takes it again and saves it if both entries match. Each savePassword press hands
 * the current input to handleInput, which moves step on or back and calls resetInput to clear the
 * keypad and show that stage's guide message. With no password saved, the old-password stage is
 * skipped.
 */
package com.zentezo.ali.homescreenlocker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ourapps.patterndoorlockscreen.R;

public class PasswordActivity extends Activity {
    /**
     * Entries from each stage; newPassword is kept from stage 1 until it is compared in stage 2.
     */
    String oldPassword, newPassword, confirmPassword;
    /**
     * Indexed by step, so there must be one message for each stage 0 to 2.
     */
    private String[] guideMessages = {"Enter old Password", "Enter new Password", "Conform new Password"};
    int step;
    private TextView guideView;
    private ImageView[][] buttonGrid;
    private StringBuilder passwordInput;
    private Context context;
    private boolean soundEnabled;
    private boolean vibrationEnabled;
    private SharedPreferences preferences;
    /**
     * Read once in onCreate; it stays PASS when no password has been saved yet.
     */
    private String savedPassword;

    /**
     * A wrong old password keeps step at 0 and clears the input, while a correct one moves on to
     * step 1. Stage 1 always advances, and stage 2 hands over to confirmNewPassword.
     */
    private void handleInput() {
        switch (step) {
            case 0:
                oldPassword = passwordInput.toString();
                if (oldPassword.equals(savedPassword)) {
                    step += 1;
                    resetInput();
                    break;
                } else {
                    Toast.makeText(context, "Incorrect Old Password", Toast.LENGTH_LONG).show();
                    step = 0;
                    resetInput();
                }
                break;
            case 1:
                newPassword = passwordInput.toString();
                step += 1;
                resetInput();
                break;
            case 2:
                confirmPassword = passwordInput.toString();
                confirmNewPassword();
                break;

        }
    }

    /**
     * On a match, commit writes key_password synchronously before the activity closes, and
     * MainActivity reads that key in initViews. On a mismatch it goes back to step 1, so both new
     * entries are typed again.
     */
    private void confirmNewPassword() {
        if (newPassword.equals(confirmPassword)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getString(R.string.key_password), confirmPassword);
            editor.commit();
            Toast.makeText(context, "Password Set Successfully ", Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(context, "First And Second Password does not match try Again", Toast.LENGTH_LONG).show();
            step = 1;
            resetInput();
        }
    }

    private void initViews() {

        guideView = (TextView) findViewById(R.id.txtPasswordGuide);

        buttonGrid = new ImageView[4][4];

        buttonGrid[0][0] = (ImageView) findViewById(R.id.btn11);
        buttonGrid[0][1] = (ImageView) findViewById(R.id.btn12);
        buttonGrid[0][2] = (ImageView) findViewById(R.id.btn13);
        buttonGrid[0][3] = (ImageView) findViewById(R.id.btn14);

        buttonGrid[1][0] = (ImageView) findViewById(R.id.btn21);
        buttonGrid[1][1] = (ImageView) findViewById(R.id.btn22);
        buttonGrid[1][2] = (ImageView) findViewById(R.id.btn23);
        buttonGrid[1][3] = (ImageView) findViewById(R.id.btn24);

        buttonGrid[2][0] = (ImageView) findViewById(R.id.btn31);
        buttonGrid[2][1] = (ImageView) findViewById(R.id.btn32);
        buttonGrid[2][2] = (ImageView) findViewById(R.id.btn33);
        buttonGrid[2][3] = (ImageView) findViewById(R.id.btn34);

        buttonGrid[3][0] = (ImageView) findViewById(R.id.btn41);
        buttonGrid[3][1] = (ImageView) findViewById(R.id.btn42);
        buttonGrid[3][2] = (ImageView) findViewById(R.id.btn43);
        buttonGrid[3][3] = (ImageView) findViewById(R.id.btn44);


    }

    /**
     * Restarts input at 1111 and refills all four rows through the row handlers, so each reset
     * also plays four clicks when sound or vibration are on. It then marks the first button of
     * each row as the chosen one.
     */
    private void resetInput() {
        passwordInput = new StringBuilder("1111");
        rowOneClicked(null);
        rowTwoClicked(null);
        rowThreeClicked(null);
        rowFourClicked(null);
        // guideView must exist, so initViews runs before the first reset.
        guideView.setText(guideMessages[step]);
        for (int i = 0; i < buttonGrid.length; i++) {
            buttonGrid[i][0].setImageDrawable(context.getResources().getDrawable(R.drawable.cbtn_holo));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password_layout);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        soundEnabled = preferences.getBoolean(getString(R.string.key_sound), false);
        vibrationEnabled = preferences.getBoolean(getString(R.string.key_virbration), false);
        // PASS is the marker for a password that was never set.
        savedPassword = preferences.getString(getString(R.string.key_password), "PASS");
        initViews();
        // With no saved password it starts at the new-password stage; until one is saved, the lock
        // screen accepts 1111.
        if (savedPassword.equals("PASS")) {
            step = 1;
            resetInput();
        } else {
            step = 0;
            resetInput();
        }

    }

    /**
     * Fills row four, marks the tapped button and writes its tag's first character at position 3;
     * null only refills the row.
     */
    public void rowFourClicked(View rowFourButton) {

        if (vibrationEnabled) {
            AppActions.vibrateClick(context);
        }
        if (soundEnabled) {
            AppActions.playClickSound(context);
        }
        for (int i = 0; i < buttonGrid[3].length; i++) {
            buttonGrid[3][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }

        if (rowFourButton != null) {
            ((ImageView) rowFourButton).setImageDrawable(context.getResources().getDrawable(R.drawable.cbtn_holo));
            passwordInput.setCharAt(3, rowFourButton.getTag().toString().charAt(0));
        }
    }

    /**
     * Same as rowFourClicked for row one, writing position 0.
     */
    public void rowOneClicked(View rowOneButton) {

        if (vibrationEnabled) {
            AppActions.vibrateClick(context);
        }
        if (soundEnabled) {
            AppActions.playClickSound(context);
        }
        for (int i = 0; i < buttonGrid[0].length; i++) {
            buttonGrid[0][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }

        if (rowOneButton != null) {
            ((ImageView) rowOneButton).setImageDrawable(context.getResources().getDrawable(R.drawable.cbtn_holo));
            passwordInput.setCharAt(0, rowOneButton.getTag().toString().charAt(0));
        }
    }

    /**
     * Same as rowFourClicked for row three, writing position 2.
     */
    public void rowThreeClicked(View rowThreeButton) {

        if (vibrationEnabled) {
            AppActions.vibrateClick(context);
        }
        if (soundEnabled) {
            AppActions.playClickSound(context);
        }
        for (int i = 0; i < buttonGrid[2].length; i++) {
            buttonGrid[2][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }

        if (rowThreeButton != null) {
            ((ImageView) rowThreeButton).setImageDrawable(context.getResources().getDrawable(R.drawable.cbtn_holo));
            passwordInput.setCharAt(2, rowThreeButton.getTag().toString().charAt(0));
        }
    }

    /**
     * Same as rowFourClicked for row two, writing position 1.
     */
    public void rowTwoClicked(View rowTwoButton) {

        if (vibrationEnabled) {
            AppActions.vibrateClick(context);
        }
        if (soundEnabled) {
            AppActions.playClickSound(context);
        }
        for (int i = 0; i < buttonGrid[1].length; i++) {
            buttonGrid[1][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }

        if (rowTwoButton != null) {
            ((ImageView) rowTwoButton).setImageDrawable(context.getResources().getDrawable(R.drawable.cbtn_holo));
            passwordInput.setCharAt(1, rowTwoButton.getTag().toString().charAt(0));
        }
    }

    /**
     * Each press submits the current four characters as one stage.
     */
    public void savePassword(View view) {
        handleInput();
    }
}
