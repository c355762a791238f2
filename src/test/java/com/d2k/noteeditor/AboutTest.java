/*
 * Drives the buttons of the about screen under Robolectric and checks the intents they start, the
 * privacy dialog and the toasts. start runs the activity through setup. network sets the state
 * that the connectivity manager reports for one network type. The privacy tests call network
 * before start, so the screen reads the chosen states when its button is pressed.
 */
package com.d2k.noteeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    static about start() {
        return Robolectric.buildActivity(about.class).setup().get();
    }

    @Test
    public void rateOpensTheStorePage() {
        about activity = start();
        activity.rateButton.performClick();

        // The rate button is expected to open the store app's details URI for this package first.
        assertEquals(Uri.parse("market://details?id=com.d2k.noteeditor"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        about activity = start();
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // store URI fails. Only the web URI is given a resolver, a browser entry, so the screen
        // must fall back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.d2k.noteeditor"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.rateButton.performClick();

        // getNextStartedActivity skips the failed store intent and returns the web intent that
        // actually started.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void contactSendsAMailToTheMailApp() {
        about activity = start();
        activity.contactButton.performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail goes to one fixed mail package rather than through a chooser. Its subject names
        // both the app and its package.
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"developers@notes-app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("About EditPad (com.d2k.noteeditor)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    static void network(int type, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds network info in the given state, available and of subtype 0, which replaces
        // whatever the shadow reported for that type before.
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
    }

    @Test
    public void privacyShowsThePageOnWifi() {
        // Mobile is off and Wi-Fi is on, so the connection check can only pass through Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        about activity = start();
        activity.privacyButton.performClick();

        // The web view is looked up in the latest dialog, which is the one the privacy button
        // showed.
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertEquals("https://www.notes-app.example/editpad/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void privacyWithoutANetworkAsksToCheckTheConnection() {
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        about activity = start();
        activity.privacyButton.performClick();

        // With both networks down, no dialog is shown at all, only the toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
