/*
 * Runnable posted by loadUnityAd when the SDK is not yet initialized. It loads the placement
 * without checking initialization and posts a UnityShowTask on the same handler 10 seconds later.
 */
package com.calriria.sgm.series;

import android.os.Handler;

import com.unity3d.ads.UnityAds;

import com.ads.mediation.helper.AdConfig;

class UnityLoadTask implements Runnable {
    final SeriesActivity activity;
    final int placement;
    final Handler handler;

    UnityLoadTask(SeriesActivity activity, int placement, Handler handler) {
        this.activity = activity;
        this.placement = placement;
        this.handler = handler;
    }

    @Override
    public void run() {
        UnityAds.load(AdConfig.unityIds[placement]);
        handler.postDelayed(new UnityShowTask(this), 10000 /* 10 sec delay */);
    }
}
