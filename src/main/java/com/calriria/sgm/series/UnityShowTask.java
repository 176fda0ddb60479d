/*
 * Runnable that shows the load task's placement on its activity if Unity Ads reports it ready;
 * otherwise nothing happens and nothing retries.
 */
package com.calriria.sgm.series;

import com.unity3d.ads.UnityAds;

import com.ads.mediation.helper.AdConfig;

class UnityShowTask implements Runnable {
    final UnityLoadTask loadTask;

    UnityShowTask(UnityLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        if (UnityAds.isReady(AdConfig.unityIds[loadTask.placement]))
            UnityAds.show(loadTask.activity, AdConfig.unityIds[loadTask.placement]);
    }
}
