// Stand-in for the Google Mobile Ads (AdMob) SDK: an interstitial that is never loaded, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: no ad is fetched. */
    public void loadAd(AdRequest request) {
    }

    /** Kept but never called. */
    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false here, unlike AdMob once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is never a loaded ad. */
    public void show() {
    }
}
