// Stand-in for the Google Mobile Ads (AdMob) SDK: ad callbacks (the stand-in never calls them).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
