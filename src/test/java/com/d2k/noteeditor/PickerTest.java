/*
 * Feeds picker results straight into MainActivity.onActivityResult and reads the path that the
 * screen hands to editor2, for each kind of content URI. documentsProvider makes an authority
 * count as a documents provider. NamingProvider, once created under an authority, answers queries
 * with rows derived from the queried URI and selection. Each expected path therefore shows which
 * URI and argument the resolver queried, or whether it queried at all.
 */
package com.d2k.noteeditor;

import static com.d2k.noteeditor.MainActivityTest.note;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The picker's result, by URI kind, through MainActivity.onActivityResult and PathResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * A content provider whose rows name the queried URI: "_data" is its path (with the selection
     * argument appended), "_display_name" its last segment.
     */
    public static class NamingProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns are exactly those requested; getDataColumn asks only for "_data".
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = "_data".equals(projection[i])
                        ? uri.getPath() + (selectionArgs == null ? "" : "/" + selectionArgs[0]) : uri.getLastPathSegment();
            }
            // Always exactly one row, so moveToFirst succeeds for any URI the provider receives.
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Registers a documents provider under the authority, so that its URIs are document URIs.
     */
    static void documentsProvider(String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.name = authority;
        // Registers the provider entry and the documents-interface intent filter under the same
        // component, built from this app's package and the authority.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    static String picked(String uri) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls onActivityResult directly, with the request code the screen uses for picking, so
        // the picker itself is never started.
        activity.onActivityResult(MainActivity.PICK_FILE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        // The resolved path is read from the "txt" extra of the intent that follows the result.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("txt");
    }

    @Test
    public void documentUrisBecomePathsByProvider() throws Exception {
        String storage = Environment.getExternalStorageDirectory().getPath();
        note("a.txt", "a");
        documentsProvider("com.android.externalstorage.documents");
        // The external storage document id resolves to the file's path under external storage.
        assertEquals(storage + "/noteeditor/a.txt",
                picked("content://com.android.externalstorage.documents/document/primary%3Anoteeditor%2Fa.txt"));

        documentsProvider("com.android.providers.downloads.documents");
        // The expected path is b.txt in the Download folder of external storage, which differs
        // from anything NamingProvider would report as "_data".
        Robolectric.buildContentProvider(NamingProvider.class).create("com.android.providers.downloads.documents");
        assertEquals(storage + "/Download/b.txt", picked("content://com.android.providers.downloads.documents/document/b.txt"));

        documentsProvider("com.android.providers.media.documents");
        // Created under "media" so that the images query reaches NamingProvider. The expected
        // /external/images/media/7 is its "_data" for the images URI, with the id's number 7 as
        // the selection argument.
        Robolectric.buildContentProvider(NamingProvider.class).create("media");
        assertEquals("/external/images/media/7", picked("content://com.android.providers.media.documents/document/image%3A7"));
    }

    @Test
    public void otherContentUrisBecomePaths() throws Exception {
        // Canonical, because getProviderFilePath returns a canonical path and the strings must
        // match exactly.
        String note = note("a.txt", "a").getCanonicalPath();
        assertEquals(note, picked("content://com.d2k.noteeditor.provider/external_files/noteeditor/a.txt"));

        Robolectric.buildContentProvider(NamingProvider.class).create("other.app");
        // This query has no selection arguments, so "_data" is just the URI's path.
        assertEquals("/notes/c.txt", picked("content://other.app/notes/c.txt"));
    }
}
