// Stand-in for Google Mobile Ads' AdSize: no registry here serves that SDK. Only the banner size
// the app reads is here.
package com.google.android.gms.ads;

public class AdSize {

    /** The standard banner. */
    public static final AdSize BANNER = new AdSize();
}
