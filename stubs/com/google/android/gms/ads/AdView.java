// Stand-in for the Google Mobile Ads banner: there is no ad network here, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asks for a banner; with no ad network none arrives and the view stays empty.
     */
    public void loadAd(AdRequest request) {
    }
}
