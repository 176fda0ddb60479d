// Stand-in for the Facebook Audience Network SDK: an interstitial that never loads, so it is never shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /** Does nothing: no ad is fetched and the listener is never called. */
    public void loadAd(LoadConfig config) {
    }

    /** Does nothing: there is never a loaded ad. */
    public void show() {
    }

    /** What {@link #buildLoadAdConfig()} returns. */
    public static final class LoadConfigBuilder {
        private InterstitialAdListener listener;

        LoadConfigBuilder() {
        }

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    /** What {@link #loadAd(LoadConfig)} takes. */
    public static final class LoadConfig {
        final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
