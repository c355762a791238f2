/*
 * Wraps PackageManager lookups on a held Context and decides whether the current binder caller is
 * an instant app. When the caller's uid is this process's own uid, which is also what Binder
 * reports outside any incoming call, the answer comes from InstantAppChecker and its cached
 * per-application-context result. Otherwise, on Android O and later, the calling uid is turned
 * into a package name and that package is checked; in every other case the answer is false.
 */
package app.instantapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Wrapper for {@link PackageManager} queries.
 */
public class PackageQuery {

    @RecentlyNonNull
    public final Context context;

    public PackageQuery(@RecentlyNonNull Context context) {
        this.context = context;
    }

    @RecentlyNonNull
    public ApplicationInfo getAppInfo(@RecentlyNonNull String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationInfo(packageName, flags);
    }

    @RecentlyNonNull
    public PackageInfo getPkgInfo(@RecentlyNonNull String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageInfo(packageName, flags);
    }

    /**
     * Java wrapper for {@link PackageManager#isInstantApp(String)} applied to the calling app.
     *
     * @return true if this api caller is an instant app.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp(context);
        }
        if (PlatformVersion.isAtLeastO()) {
            // getNameForUid can return null for an unknown uid, and that case falls through to
            // false.
            String callingPackageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (callingPackageName != null) {
                return context.getPackageManager().isInstantApp(callingPackageName);
            }
        }
        // Reached before Android O for any foreign caller.
        return false;
    }


}
