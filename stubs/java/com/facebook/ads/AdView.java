// Stand-in for the Facebook Audience Network SDK: a banner view that is never filled.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Does nothing: no ad is ever fetched. */
    public void loadAd() {
    }

    /** Never filled, so it takes no height in the screen's ad container. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
