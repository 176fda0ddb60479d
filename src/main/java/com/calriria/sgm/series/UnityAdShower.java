/*
 * Task posted by UnityAdLoader that shows the Unity ad for the loader's id index over the loader's
 * activity, but only if the ad reports ready.
 */
package com.calriria.sgm.series;

import com.unity3d.ads.UnityAds;

import com.ads.mediation.helper.AdConfig;

//  class for show unity ad
class UnityAdShower implements Runnable {
    final UnityAdLoader loader;

    UnityAdShower(UnityAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (UnityAds.isReady(AdConfig.unityIds[loader.index])) {
            UnityAds.show(loader.activity, AdConfig.unityIds[loader.index]);
        }
    }
}
