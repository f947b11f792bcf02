package com.zentezo.ali.homescreenlocker;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ourapps.patterndoorlockscreen.R;

/**
 * Base for activities that load an interstitial in onCreate and attach a banner in onStart, which
 * onStop takes down again.
 */
public class BaseActivity extends Activity {


    InterstitialAd interstitialAd;
    private String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    protected ViewGroup topView;
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private AdView adView;


    /**
     * interstitialAd is assigned only in loadInterstitialAd, so this needs onCreate to have run
     * first. The ad is shown only once it has finished loading.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this); // Add your interstitial ad unit ID here
        interstitialAd.setAdUnitId(interstitialAdUnitId);
// Create ad request.
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

// Begin loading your interstitial.
        interstitialAd.loadAd(interstitialAdRequest);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInterstitialAd();

    }

    @Override
    protected void onDestroy() {
        // The interstitial is shown as the activity is torn down, before the superclass cleanup.
        showInterstitialAd();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdUnitId);
        LinearLayout mAdMobLayout;
        if (topView != null) {
            Log.d("BaseActivity", "loading mTopView");
            mAdMobLayout = (LinearLayout) topView.findViewById(R.id.admob);
        } else {
            Log.d("BaseActivity", "loading  normal view");
            mAdMobLayout = (LinearLayout) findViewById(R.id.admob);
        }

        // A layout without an admob container still requests the banner, but the banner is never
        // attached.
        if (mAdMobLayout != null) {
            mAdMobLayout.addView(adView);
        }

        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onStop() {
        // The banner attached in onStart is taken down here, so the next start attaches only one.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView.destroy();
        super.onStop();
    }
}
