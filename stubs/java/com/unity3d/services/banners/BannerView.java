// Stand-in for the Unity Ads SDK: a banner view that is never filled.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

public class BannerView extends View {
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    /** Does nothing: no ad is ever fetched. */
    public void load() {
    }

    /** Never filled, so it takes no height in the screen's ad container. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
