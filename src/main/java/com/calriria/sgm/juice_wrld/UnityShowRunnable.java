/*
 * Last step of that chain. It shows the loader's placement through the loader's activity only if
 * UnityAds reports it ready, and otherwise does nothing and schedules nothing.
 */
package com.calriria.sgm.juice_wrld;

import com.unity3d.ads.UnityAds;

import com.ads.mediation.helper.AdConfig;

class UnityShowRunnable implements Runnable {
    final UnityLoadRunnable loader;

    UnityShowRunnable(UnityLoadRunnable loader) {
        this.loader= loader;
    }

    @Override
    public void run() {
        if (UnityAds.isReady(AdConfig.unityIds[loader.position])){
            UnityAds.show(loader.activity,AdConfig.unityIds[loader.position]);
        }
    }
}
