package app.instantapp;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppChecker {

    public static Context cachedContext = null;
    public static Boolean cachedResult = null;

    /**
     * Returns {@code true} if the hosting app is an Android Instant App.
     *
     * @param context your context.
     * @return Whether this is an Instant App.
     */
    public static synchronized boolean isInstantApp(@RecentlyNonNull Context context) {
        // Keyed on the application context, so all components of one app share one cached answer;
        // a different application context recomputes it.
        Context applicationContext = context.getApplicationContext();

        // Cache the result per application context.
        if (cachedContext == null || cachedResult == null || cachedContext != applicationContext) {

            // Left null until computed, so a lookup that throws leaves the cache unset and the
            // next call retries.
            cachedResult = null;
            if (PlatformVersion.isAtLeastO()) {
                cachedResult = applicationContext.getPackageManager().isInstantApp();
            } else {
                try {
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedResult = true;
                } catch (ClassNotFoundException e) {
                    cachedResult = false;
                }

            }

            cachedContext = applicationContext;
        }

        return cachedResult;
    }
}
