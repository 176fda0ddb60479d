// Stand-in for the MoPub SDK: a banner view usable in layout XML that is never filled.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {
    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: no ad is ever fetched. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
