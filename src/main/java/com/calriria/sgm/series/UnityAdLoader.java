/*
 * Delayed task used by EpisodeActivity when Unity Ads is not yet initialized: it requests the ad
 * for the given id index, then posts a UnityAdShower on the same handler ten seconds later.
 */
package com.calriria.sgm.series;

import android.os.Handler;

import com.unity3d.ads.UnityAds;

import com.ads.mediation.helper.AdConfig;

class UnityAdLoader implements Runnable {
    final EpisodeActivity activity;
    final int index;
    final Handler handler;

    UnityAdLoader(EpisodeActivity activity, int index, Handler handler) {
        this.activity = activity;
        this.index = index;
        this.handler = handler;
    }

    @Override
    public void run() {
        UnityAds.load(AdConfig.unityIds[index]);
        handler.postDelayed(new UnityAdShower(this), 10000);
    }
}
