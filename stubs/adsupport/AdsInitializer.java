// Stand-in for the ad SDK's initializer: there is no ad network to start, so it is done at once.
package adsupport;

import android.content.Context;

import adinit.InitListener;
import adinit.InitStatus;

public class AdsInitializer {

    public static void initialize(Context context, InitListener listener) {
        listener.onInitialized(new InitStatus());
    }
}
