package platform;

import android.os.Build;

/**
 * Checks of the running platform version.
 */
public class PlatformCheck {

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
