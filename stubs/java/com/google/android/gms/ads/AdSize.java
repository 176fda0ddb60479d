// Stand-in for the Google Mobile Ads (AdMob) SDK: banner sizes.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
