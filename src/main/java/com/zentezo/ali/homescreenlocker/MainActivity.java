/*
 * Runs the lock screen, showing one layout both in the activity's window and as a system-alert
 * overlay, topView, added through the window manager. The row handlers each write one character of
 * passwordInput from the tapped button's tag. moveHandle removes the overlay, replays the handle
 * animation and compares the input with the saved password. After the handle animation's length, a
 * match slides the dash board away and plays the door animation before finishing, while a mismatch
 * adds the overlay back. Door, handle and panel views come from the activity window; the clock and
 * grid come from topView.
 */
package com.zentezo.ali.homescreenlocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ourapps.patterndoorlockscreen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends BaseActivity {

    private LinearLayout buttonPanel;
    /**
     * Indexed [row][column]; used only to reset a row's images, since the chosen value is read
     * from the tapped view itself.
     */
    private ImageView[][] buttonGrid;
    private ImageView doorImage;
    private String password;
    /**
     * One character per grid row: row one writes index 0 through row four writing index 3.
     */
    private StringBuilder passwordInput;
    private ImageView handleImage;
    private boolean locked = true;
    private AnimationDrawable doorAnimation, handleAnimation;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private boolean soundEnabled, vibrationEnabled;
    private Context context;
    private TextView timeView, dateView, batteryView;
    /**
     * Set by checkPassword and read when the handle animation's timer ends, choosing between
     * opening the door and showing the overlay again.
     */
    private boolean passwordMatched = false;

    /**
     * Moves the view 800 pixels right over one second, then hides it and opens the door; this is
     * the unlock path after a match. The calling thread pauses 20 ms before the listener is
     * attached.
     */
    private void slideOutView(final View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 800, 0, 0);
        animate.setDuration(1000);

        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                view.setVisibility(View.GONE);
                openDoor(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animate);
    }

    private void initViews() {

        buttonPanel = (LinearLayout) findViewById(R.id.pnlButtons);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With nothing saved the lock accepts 1111, the same value passwordInput starts from.
        password = preferences.getString(getString(R.string.key_password), "1111");
        // Seeded with four characters so setCharAt in the row handlers always has an index 0 to 3
        // to overwrite.
        passwordInput = new StringBuilder("1111");
        doorImage = (ImageView) findViewById(R.id.imgDore);
        handleImage = (ImageView) findViewById(R.id.imgHandle);
        handleImage.setBackgroundResource(R.drawable.handle_animation);
        doorImage.setBackgroundResource(R.drawable.door_animation);
        doorAnimation = (AnimationDrawable) doorImage.getBackground();
        handleAnimation = (AnimationDrawable) handleImage.getBackground();
        // topView must already be inflated, so onCreate calls this method last.
        timeView = (TextView) topView.findViewById(R.id.txtTime);
        batteryView = (TextView) topView.findViewById(R.id.txtBattery);
        dateView = (TextView) topView.findViewById(R.id.txtDate);

        // Four rows of four, matching the four row handlers and the four characters of
        // passwordInput.
        buttonGrid = new ImageView[4][4];

        buttonGrid[0][0] = (ImageView) topView.findViewById(R.id.btn11);
        buttonGrid[0][1] = (ImageView) topView.findViewById(R.id.btn12);
        buttonGrid[0][2] = (ImageView) topView.findViewById(R.id.btn13);
        buttonGrid[0][3] = (ImageView) topView.findViewById(R.id.btn14);

        buttonGrid[1][0] = (ImageView) topView.findViewById(R.id.btn21);
        buttonGrid[1][1] = (ImageView) topView.findViewById(R.id.btn22);
        buttonGrid[1][2] = (ImageView) topView.findViewById(R.id.btn23);
        buttonGrid[1][3] = (ImageView) topView.findViewById(R.id.btn24);

        buttonGrid[2][0] = (ImageView) topView.findViewById(R.id.btn31);
        buttonGrid[2][1] = (ImageView) topView.findViewById(R.id.btn32);
        buttonGrid[2][2] = (ImageView) topView.findViewById(R.id.btn33);
        buttonGrid[2][3] = (ImageView) topView.findViewById(R.id.btn34);

        buttonGrid[3][0] = (ImageView) topView.findViewById(R.id.btn41);
        buttonGrid[3][1] = (ImageView) topView.findViewById(R.id.btn42);
        buttonGrid[3][2] = (ImageView) topView.findViewById(R.id.btn43);
        buttonGrid[3][3] = (ImageView) topView.findViewById(R.id.btn44);


    }


    private void startDoorAnimation() {


        // Total play time assumes every frame lasts as long as frame 0, e.g. 8 frames of 60 ms
        // give 480 ms.
        long duration = handleAnimation.getNumberOfFrames() * handleAnimation.getDuration(0);

        // The interval equals the total, so the timer serves only as a one-shot delay and onTick
        // has no work.
        CountDownTimer timer = new CountDownTimer(duration, duration) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (passwordMatched) {
                    // dash_board is looked up in the activity window, not in the overlay, which
                    // checkPassword has already removed.
                    slideOutView(findViewById(R.id.dash_board));
                } else {
                    synchronized (topView) {
                        // A second tap on the handle starts a second timer; only one puts the overlay back.
                        if (topView.getParent() == null) {
                            windowManager.addView(topView, layoutParams);
                        }
                    }

                }
            }
        };
        timer.start();
    }


    /**
     * Fills the time, date and battery text once per onResume; nothing refreshes them while the
     * screen stays up. The date shows weekday, month, day and year; the time is 12-hour with AM or
     * PM.
     */
    private void updateClock() {
        Calendar cal = Calendar.getInstance();

        String currentDate = new SimpleDateFormat("E, MMM d, yyyy").format(cal.getTime());
        String currentTime = new SimpleDateFormat("hh:mm aaa").format(cal.getTime());
        float batteryLevel = AppActions.getBatteryLevel(this);
        timeView.setText(currentTime);
        dateView.setText(currentDate);
        // The float is printed as is, so a level of 85 shows as 85.0%.
        batteryView.setText(batteryLevel + "%");

    }

    public void finishWithDoorAnimation() {
        if (soundEnabled) {
            AppActions.playDoorOpenSound(context);
        }

        // Same frame-0 rule as the handle: frames times the first frame's duration.
        long duration = doorAnimation.getNumberOfFrames() * doorAnimation.getDuration(0);
        // The keypad is hidden so only the opening door is seen.
        buttonPanel.setVisibility(View.GONE);
        CountDownTimer timer = new CountDownTimer(duration, duration) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Closing the activity leads to onDestroy, which removes the overlay if it is
                // still attached.
                finish();
            }
        };
        timer.start();
        doorAnimation.start();
    }

    /**
     * Removes the overlay so the door in the activity window is visible, records whether the input
     * matches, and leaves the next step to the timer started by startDoorAnimation.
     */
    public void checkPassword() {

        synchronized (topView) {
            // The handle in the activity's own window can be tapped again after the overlay went.
            if (topView.getParent() != null) {
                windowManager.removeView(topView);
            }
        }

        // Stopping first makes a repeated tap replay the handle from its first frame.
        handleAnimation.stop();
        handleAnimation.start();
        // Exact four-character match; e.g. saved 1234 matches when rows one to four picked tags 1,
        // 2, 3 and 4.
        if (password.equals(passwordInput.toString())) {
            passwordMatched = true;
            if (soundEnabled) {
                AppActions.playUnlockSound(context);
            }
            if (vibrationEnabled) {
                AppActions.vibrateUnlock(context);
            }

        } else {
            passwordMatched = false;
            if (soundEnabled) {
                AppActions.playErrorSound(context);
            }
            if (vibrationEnabled)
                AppActions.vibrateError(context);

        }
        startDoorAnimation();

    }

    /**
     * The view argument is ignored; every call checks the current input.
     */
    public void moveHandle(View view) {
        checkPassword();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, whose door, handle and panel lookups use
        // the activity window.
        setContentView(R.layout.activity_main);
        context = this;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        soundEnabled = defaultSharedPreferences.getBoolean(context.getString(R.string.key_sound), false);
        vibrationEnabled = defaultSharedPreferences.getBoolean(context.getString(R.string.key_virbration), false);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Overlay parameters: a system-alert window laid out in screen coordinates with a
        // translucent pixel format.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // A second, detached copy of the same layout; holding it in topView before onStart makes
        // BaseActivity.onStart put the banner into this copy's admob container.
        topView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_main, null);
        // The activity window gets the same parameters as the overlay.
        getWindow().setAttributes(layoutParams);
        // The overlay stays until checkPassword or onDestroy takes it out.
        windowManager.addView(topView, layoutParams);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The overlay is still in the window manager unless checkPassword took it out.
        if (topView.getParent() != null) {
            windowManager.removeView(topView);
        }
        // BaseActivity.onDestroy then shows the interstitial if it finished loading.
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        // Refreshes the clock each time the lock screen comes back to the front.
        updateClock();
        super.onResume();
    }

    /**
     * End of the unlock path; slideOutView calls it with a null view, which is unused.
     */
    public void openDoor(View view) {
        handleImage.setVisibility(View.GONE);
        finishWithDoorAnimation();
    }

    /**
     * Fills every button in row four, then marks the tapped one and copies the first character of
     * its tag into position 3; with null only the row is refilled. A tag of 7 turns 1111 into
     * 1117.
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
            ((ImageView) rowFourButton).setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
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
            ((ImageView) rowOneButton).setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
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
            ((ImageView) rowThreeButton).setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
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
            ((ImageView) rowTwoButton).setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
            passwordInput.setCharAt(1, rowTwoButton.getTag().toString().charAt(0));
        }
    }
}
