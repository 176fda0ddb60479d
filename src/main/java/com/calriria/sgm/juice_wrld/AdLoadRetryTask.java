/*
 * Starts loading the Unity Ads placement at AdConfig.unityIds[index], then posts an
 * AdShowRetryTask on the same handler that tries to show it ten seconds later.
 */
package com.calriria.sgm.juice_wrld;

import android.os.Handler;

import com.unity3d.ads.UnityAds;

import com.ads.mediation.helper.AdConfig;

class AdLoadRetryTask implements Runnable {

    final MainActivity activity;
    final int index;
    final Handler handler;

    AdLoadRetryTask(MainActivity activity, int index, Handler handler) {
        this.activity = activity;
        this.index = index;
        this.handler = handler;
    }

    @Override
    public void run() {
        UnityAds.load(AdConfig.unityIds[index]);

        AdShowRetryTask adShowTask = new AdShowRetryTask(this);
        handler.postDelayed(adShowTask, 10000);
    }
}
