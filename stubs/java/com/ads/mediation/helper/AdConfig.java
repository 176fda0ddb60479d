// Stand-in for the ad mediation helper: holds the remote ad config and drives the screen's MoPub views, which stay empty.
package com.ads.mediation.helper;

import android.app.Activity;
import android.view.View;

import com.mopub.mobileads.MoPubView;

public class AdConfig {
    /** Which network serves ads; filled by MainActivity from the remote config. */
    public static boolean admobEnabled;
    public static boolean facebookEnabled;
    public static boolean mopubEnabled;
    public static boolean unityEnabled;

    /** Ad unit / placement ids of each network; filled by MainActivity from the remote config. */
    public static String[] admobIds;
    public static String[] mopubIds;
    public static String[] facebookIds;
    public static String[] unityIds;

    private final Activity activity;
    private final String topBannerId;
    private final String bottomBannerId;

    /** A screen with a top and a bottom MoPub banner and an interstitial. */
    public AdConfig(Activity activity, String topBannerId, String bottomBannerId, String interstitialId) {
        this.activity = activity;
        this.topBannerId = topBannerId;
        this.bottomBannerId = bottomBannerId;
    }

    /** A screen with only a top MoPub banner. */
    public AdConfig(Activity activity, String topBannerId) {
        this(activity, topBannerId, null, null);
    }

    /**
     * Gives the screen's MoPub views (layout ids moPubViewTop / moPubViewBottom) their unit ids
     * and asks them to load; they never fill.
     */
    public void loadBanners() {
        loadBanner("moPubViewTop", topBannerId);
        loadBanner("moPubViewBottom", bottomBannerId);
    }

    /** Does nothing: the interstitial is never loaded. */
    public void loadInterstitial() {
    }

    /** Does nothing: the interstitial is never loaded, so never shown. */
    public void showInterstitial() {
    }

    private void loadBanner(String viewIdName, String unitId) {
        if (unitId == null) {
            return;
        }
        // Looked up by name so this class does not depend on the app's R.
        int id = activity.getResources().getIdentifier(viewIdName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view instanceof MoPubView) {
            ((MoPubView) view).setAdUnitId(unitId);
            ((MoPubView) view).loadAd();
        }
    }
}
