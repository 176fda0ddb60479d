// Stand-in for the Unity Ads SDK: never initialised, no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {
    private UnityAds() {
    }

    /** Does nothing. */
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    /**
     * Always false, even after initialize, unlike Unity Ads.
     */
    public static boolean isInitialized() {
        return false;
    }

    /** Does nothing: no ad is fetched. */
    public static void load(String placementId) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    /** Does nothing: no placement is ever ready. */
    public static void show(Activity activity, String placementId) {
    }
}
