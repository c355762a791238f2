/*
 * Exercises the static cache of InstantAppChecker, the package lookups of PackageQuery and the
 * result callback under Robolectric. markInstant sets the instant-app flag on this app's installed
 * package. setUp clears the checker's two static fields so that an answer cached by one test
 * cannot answer the next. The calling-uid test installs a second flagged package and maps a uid to
 * it, so that the answer depends on which caller the binder reports.
 */
package app.instantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.callback.Listeners;
import app.callback.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class InstantAppTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        InstantAppChecker.cachedContext = null;
        InstantAppChecker.cachedResult = null;
    }

    void markInstant() {
        // The mutable info is the object the shadow package manager serves, so changing its flags
        // alters every later lookup of this package.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
    }

    @Test
    public void isInstantAppIsCachedPerApplicationContext() {
        assertFalse(InstantAppChecker.isInstantApp(new ContextWrapper(app)));
        markInstant();
        // Still false: the answer cached by the first call is reused for this application, even
        // though the flag has since changed.
        assertFalse(InstantAppChecker.isInstantApp(app));

        // Once the stored context is a different object from app, the checker looks again and now
        // sees the flag.
        InstantAppChecker.cachedContext = new ContextWrapper(app);
        assertTrue(InstantAppChecker.isInstantApp(app));
    }

    @Test
    public void packageQueryReadsPackagesAndRefusesUnknownOnes() throws Exception {
        PackageQuery query = new PackageQuery(app);
        assertEquals(app.getPackageName(), query.getAppInfo(app.getPackageName(), 0).packageName);
        assertEquals(app.getPackageName(), query.getPkgInfo(app.getPackageName(), 0).packageName);
        try {
            query.getPkgInfo("no.such.app", 0);
            // Reached only when no exception was thrown. An AssertionError is not a
            // NameNotFoundException, so the catch below lets it through.
            throw new AssertionError("unknown package found");
        } catch (PackageManager.NameNotFoundException expected) {
        }
    }

    @Test
    public void isCallerInstantAppAnswersForThisApp() {
        markInstant();
        // Only this app's package carries the flag here, and no calling uid has been set, yet the
        // answer is expected to be true.
        assertTrue(new PackageQuery(app).isCallerInstantApp());
    }

    @Test
    public void isCallerInstantAppAsksForTheCallingPackage() {
        PackageInfo other = new PackageInfo();
        other.packageName = "other.app";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.privateFlags = ApplicationInfo.PRIVATE_FLAG_INSTANT;
        shadowOf(app.getPackageManager()).installPackage(other);
        // Gives uid 4321 the other package's name so that its flags can be looked up. Uid 4322 has
        // no name mapped, and the test expects false for it.
        shadowOf(app.getPackageManager()).setNameForUid(4321, "other.app");
        ShadowBinder.setCallingUid(4321);
        assertTrue(new PackageQuery(app).isCallerInstantApp());

        ShadowBinder.setCallingUid(4322);
        assertFalse(new PackageQuery(app).isCallerInstantApp());
    }

    @Test
    public void resultCallbackReceivesTheOutcomeInAResponse() {
        StringBuilder received = new StringBuilder();
        // The lambda records the result field of whatever Response it receives, so the assertion
        // shows the value arrived unchanged.
        Listeners.ResultCallback<String> callback = response -> received.append(response.result);
        callback.onResult(new Response<>("done"));
        assertEquals("done", received.toString());
    }
}
