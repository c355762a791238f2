// Stand-in for the ad SDK's interstitial: there is no ad network here, so every load fails.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    public static void load(Activity activity, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Fails at once; the SDK answers asynchronously.
        callback.onAdFailedToLoad(new LoadAdError("No ad network"));
    }

    public void show(Activity activity) {
    }
}
