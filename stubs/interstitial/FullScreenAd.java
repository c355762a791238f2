// Stand-in for the ad SDK's interstitial: there is no ad network here, so every load fails.
package interstitial;

import android.app.Activity;

import adsupport.AdLoadError;
import adsupport.AdRequestData;

public class FullScreenAd {

    public static void load(Activity activity, String adUnitId, AdRequestData request, FullScreenAdCallback callback) {
        callback.onLoadFailed(new AdLoadError("No ad network"));
    }

    public void show(Activity activity) {
    }
}
