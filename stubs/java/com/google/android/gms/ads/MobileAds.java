// Stand-in for the Google Mobile Ads (AdMob) SDK: initialisation does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** Does nothing; the listener is never called. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    /** What callers pass to {@link #initialize} (as a lambda). */
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(InitializationStatus status);
    }

    /** What the listener would receive; never produced. */
    public static final class InitializationStatus {
        private InitializationStatus() {
        }
    }
}
