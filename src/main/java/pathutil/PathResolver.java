/*
 * Maps the URIs that a file picker returns onto file system paths. Content URIs of other apps go
 * through getDataColumn, which reads the "_data" column of a content query. URIs of this app's own
 * FileProvider are recognised by isProviderFileUri and resolved by getProviderFilePath against the
 * entries of provider_paths.xml. The methods share no state and can be called in any order.
 */
package pathutil;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.d2k.noteeditor.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Turns the URIs that the file picker returns into file paths.
 */
public class PathResolver {

    public static final String PROVIDER_AUTHORITY = "com.d2k.noteeditor.provider";

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * The "_data" column of the first row that the query returns, or null.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            // An empty result leaves moveToFirst false, so the method falls through to null. A
            // cursor without a "_data" column makes getColumnIndexOrThrow throw.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            // The finally block runs on every path, including the early return above, so the
            // cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Whether the URI was handed out by this app's own FileProvider.
     */
    public static boolean isProviderFileUri(Uri uri) {
        // Calling equals on the constant keeps a URI without an authority from throwing; such a
        // URI gives false.
        return PROVIDER_AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * The file that a URI of this app's FileProvider names, by the paths in provider_paths.xml:
     * content://com.d2k.noteeditor.provider/NAME/a/b.txt is a/b.txt under the path given for NAME.
     */
    public static String getProviderFilePath(Uri uri, Context context) {
        List<String> segments = uri.getPathSegments();
        try {
            XmlResourceParser parser = context.getResources().getXml(R.xml.provider_paths);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and end-document events, so only external-path tags
                // match, and only when their name attribute equals the URI's first path segment.
                if ("external-path".equals(parser.getName())
                        && segments.get(0).equals(parser.getAttributeValue(null, "name"))) {
                    File root = new File(Environment.getExternalStorageDirectory(), parser.getAttributeValue(null, "path"));
                    // The remaining segments are joined below that entry's root. For
                    // .../external_files/noteeditor/a.txt this is noteeditor/a.txt, and the result
                    // is in canonical form, with dot segments and links resolved.
                    return new File(root, TextUtils.join("/", segments.subList(1, segments.size()))).getCanonicalPath();
                }
            }
        } catch (XmlPullParserException | IOException e) {
        }
        // Reached when no entry matches, or when the XML cannot be read or parsed.
        return null;
    }
}
