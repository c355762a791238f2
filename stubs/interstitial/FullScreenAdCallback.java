// Stand-in for the ad SDK's interstitial load callback.
package interstitial;

import adsupport.AdLoadError;

public interface FullScreenAdCallback {

    void onLoadFailed(AdLoadError error);

    void onLoaded(Object ad);
}
