/*
 * Shows the placement that its AdLoadRetryTask loaded, on that task's activity, if Unity Ads
 * reports it ready; otherwise it does nothing and schedules no retry.
 */
package com.calriria.sgm.juice_wrld;

import com.unity3d.ads.UnityAds;

import com.ads.mediation.helper.AdConfig;

class AdShowRetryTask implements Runnable {

    final AdLoadRetryTask loadTask;

    AdShowRetryTask(AdLoadRetryTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        if (UnityAds.isReady(AdConfig.unityIds[loadTask.index])) {
            UnityAds.show(loadTask.activity, AdConfig.unityIds[loadTask.index]);
        }
    }
}
