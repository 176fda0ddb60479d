/*
 * Second step of the delayed Unity chain started by PictureActivity.loadUnityAd. It loads the
 * placement at unityIds[position], then schedules UnityShowRunnable on the same handler 10 seconds
 * later.
 */
package com.calriria.sgm.juice_wrld;

import android.os.Handler;

import com.unity3d.ads.UnityAds;

import com.ads.mediation.helper.AdConfig;

class UnityLoadRunnable implements Runnable {
    final PictureActivity activity;
    final int position;
    final Handler handler;

    UnityLoadRunnable(PictureActivity activity, int position, Handler handler) {
        this.activity=activity;
        this.position=position;
        this.handler=handler;
    }

    @Override
    public void run() {
        UnityAds.load(AdConfig.unityIds[position]);
        handler.postDelayed(new UnityShowRunnable(this),10000);
    }
}
