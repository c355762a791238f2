/*
 * Home screen of the note editor: it lists every .txt file found, at any depth, under the
 * noteeditor folder on external storage, and opens the chosen one in editor2 by passing its path
 * as the "txt" extra. A second button launches a system picker for text content. onActivityResult
 * turns the returned Uri into a filesystem path, choosing a strategy by document authority or Uri
 * scheme, and hands that path to editor2 in the same way. onCreate also sets up the navigation
 * drawer, whose About item opens the about screen, plus a banner ad and an interstitial ad.
 * noteFiles is filled in onCreate before the adapter and the click listener read it by position.
 */
package com.d2k.noteeditor;

import android.Manifest;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;

import pathutil.PathResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    public ListView noteListView;
    /**
     * Stays null until onCreate assigns the result of findTextFiles. A list row's position is its
     * index here.
     */
    public ArrayList<File> noteFiles = null;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public NavigationView navigationView;
    public ActionBarDrawerToggle drawerToggle;
    public AdView adView;
    public InterstitialAd interstitialAd;

    /**
     * Passed when the picker is launched and matched on return; any other request code skips path
     * resolution entirely.
     */
    static final int PICK_FILE_REQUEST=10;

    /**
     * Resolves the picked Uri to a path in one of three ways: document Uris by their provider
     * authority, other content Uris by authority or by copying, and file Uris directly. On success
     * this activity is replaced by editor2. A cancelled pick only shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if(requestCode == PICK_FILE_REQUEST){
            if(resultCode == RESULT_OK){
                if(intent != null){
                    Uri selectedFile = intent.getData();
                    int sdkVersion = Build.VERSION.SDK_INT;
                    String selectedFilePath = null;
                    if (DocumentsContract.isDocumentUri(this, selectedFile)) {
                        if ("com.android.externalstorage.documents".equals(selectedFile.getAuthority())) {
                            // Document ids here have the form type:relative, e.g.
                            // "primary:Notes/a.txt" gives type "primary" and relativePath
                            // "/Notes/a.txt".
                            String[] split = DocumentsContract.getDocumentId(selectedFile).split(":");
                            String type = split[0];
                            String relativePath = "/" + split[1];
                            String fullPath;
                            // Try primary storage first, then the storage locations from the environment
                            if (!"primary".equalsIgnoreCase(type)
                                    || !PathResolver.exists(fullPath = Environment.getExternalStorageDirectory() + relativePath)) {
                                // Reached for a non-primary volume, or when the primary-storage
                                // candidate does not exist. It tries SECONDARY_STORAGE and then
                                // EXTERNAL_STORAGE; the last candidate is kept whether or not it
                                // exists.
                                fullPath = System.getenv("SECONDARY_STORAGE") + relativePath;
                                if (!PathResolver.exists(fullPath)) {
                                    fullPath = System.getenv("EXTERNAL_STORAGE") + relativePath;
                                    PathResolver.exists(fullPath);
                                }
                            }
                            if (fullPath != "") {
                                selectedFilePath = fullPath;
                            }
                        } else if ("com.android.providers.downloads.documents".equals(selectedFile.getAuthority())) {
                            // First attempt: read the display name and assume the file sits in the
                            // Download folder of external storage. For example, "notes.txt"
                            // becomes "<external>/Download/notes.txt".
                            Cursor cursor = null;
                            String downloadPath = null;
                            try {
                                cursor = getContentResolver()
                                        .query(selectedFile, new String[]{"_display_name"}, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    String fileName = cursor.getString(0);
                                    String path = Environment.getExternalStorageDirectory().toString() + "/Download/"
                                            + fileName;
                                    if (!TextUtils.isEmpty(path)) {
                                        downloadPath = path;
                                    }
                                }
                            } finally {
                                // Closed in finally, so the cursor is released even if the query
                                // or a read throws.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            if (downloadPath != null) {
                                selectedFilePath = downloadPath;
                            } else {
                                // Fallback when no display name was found. A "raw:" id already
                                // carries a path. Otherwise the id is treated as a numeric
                                // download row.
                                String documentId = DocumentsContract.getDocumentId(selectedFile);
                                if (!TextUtils.isEmpty(documentId)) {
                                    if (documentId.startsWith("raw:")) {
                                        selectedFilePath = documentId.replaceFirst("raw:", "");
                                    } else {
                                        // Indexing with [0] always selects the public_downloads
                                        // prefix.
                                        String contentUriPrefix = (new String[]{"content://downloads/public_downloads",
                                                "content://downloads/my_downloads"})[0];
                                        try {
                                            selectedFilePath = PathResolver.getDataColumn(this,
                                                    ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(documentId)),
                                                    null, null);
                                        } catch (NumberFormatException e) {
                                            // Strips a leading raw marker from the Uri path, e.g.
                                            // "/document/raw:/storage/x.txt" becomes
                                            // "/storage/x.txt".
                                            selectedFilePath = selectedFile.getPath().replaceFirst("^/document/raw:", "")
                                                    .replaceFirst("^raw:", "");
                                        }
                                    }
                                }
                            }
                        } else if ("com.android.providers.media.documents".equals(selectedFile.getAuthority())) {
                            // Media ids look like "image:31". The type picks the MediaStore table,
                            // and the number after the colon is bound to the _id selection.
                            String[] split = DocumentsContract.getDocumentId(selectedFile).split(":");
                            String type = split[0];
                            Uri contentUri = null;
                            if ("image".equals(type)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(type)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(type)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            selectedFilePath = PathResolver.getDataColumn(this, contentUri, "_id=?", new String[]{split[1]});
                        } else if (PathResolver.isProviderFileUri(selectedFile)) {
                            selectedFilePath = PathResolver.getProviderFilePath(selectedFile, this);
                        }
                    } else if ("content".equalsIgnoreCase(selectedFile.getScheme())) {
                        if ("com.google.android.apps.photos.content".equals(selectedFile.getAuthority())) {
                            // For this authority the last path segment is used as the path as-is.
                            selectedFilePath = selectedFile.getLastPathSegment();
                        } else if (PathResolver.isProviderFileUri(selectedFile)) {
                            selectedFilePath = PathResolver.getProviderFilePath(selectedFile, this);
                        } else if (sdkVersion == Build.VERSION_CODES.N) {
                            // Copy the content into the app's files directory and use the copy's path
                            Cursor returnCursor = getContentResolver().query(selectedFile, null, null, null, null);
                            int nameIndex = returnCursor.getColumnIndex("_display_name");
                            int sizeIndex = returnCursor.getColumnIndex("_size");
                            returnCursor.moveToFirst();
                            String name = returnCursor.getString(nameIndex);
                            Long.toString(returnCursor.getLong(sizeIndex));
                            returnCursor.close();
                            // getName() drops any directory part of the display name, so "a/b.txt"
                            // is written as getFilesDir()/b.txt and the copy stays inside the
                            // app's files directory.
                            File file = new File(getFilesDir(), new File(name).getName());
                            try (InputStream inputStream = getContentResolver().openInputStream(selectedFile);
                                 FileOutputStream outputStream = new FileOutputStream(file)) {
                                // available() is only an estimate. It is capped at 1 MiB, and a
                                // zero estimate falls back to an 8192-byte buffer. For example, an
                                // estimate of 300 gives a 300-byte buffer and the loop reads until
                                // -1.
                                int bufferSize = Math.min(inputStream.available(), 1048576);
                                byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 8192];
                                int read;
                                while ((read = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, read);
                                }
                            } catch (Exception e) {
                                // A failed copy opens no editor.
                                Toast.makeText(getApplicationContext(), "File could not be opened!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selectedFilePath = file.getPath();
                        } else {
                            // Any other content Uri is queried directly for its data column.
                            selectedFilePath = PathResolver.getDataColumn(this, selectedFile, null, null);
                        }
                    } else if ("file".equalsIgnoreCase(selectedFile.getScheme())) {
                        // A file Uri already carries the filesystem path.
                        selectedFilePath = selectedFile.getPath();
                    }
                    // selectedFilePath is still null when no branch matched, and that null is sent
                    // as the "txt" extra all the same.
                    Intent intent1 = new Intent(this, editor2.class);
                    intent1.putExtra("txt", selectedFilePath);
                    startActivity(intent1);
                    finish();
                }
            }else {
                // Shown for any non-OK result, including a cancelled picker.
                Toast.makeText(getApplicationContext(), "Choose file from your device storage!", Toast.LENGTH_SHORT).show();
            }
        }
        // Every request code, including the picker's, is still passed to the superclass, unless
        // copying the picked content failed.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Replaces the default back action with a confirmation dialog. "Yes" finishes the activity,
     * while the null listener on "No" just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setTitle("Exit");
        alert.setMessage("Do you want to exit?");
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        };
        alert.setPositiveButton("Yes", l);
        alert.setNegativeButton("No", null);
        alert.show();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Requests both storage permissions with request code 1. The request is asynchronous, so
        // the folder scan below runs before any grant is known.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);


        ImageButton fab_into = findViewById(R.id.fab1);
        ImageButton fab_view = findViewById(R.id.fab2);

        // Opens a blank editor and finishes this activity, so pressing back from the editor does
        // not return here.
        fab_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, editor.class);
                startActivity(i);
                finish();
            }
        }
        );

        fab_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(String.valueOf(Environment.getExternalStorageDirectory()));
                Intent f = new Intent(Intent.ACTION_GET_CONTENT);
                f.setDataAndType(uri, "text/*");
                f.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(f, PICK_FILE_REQUEST);
            }
        });

        // Get reference of widgets from XML layout
        toolbar = findViewById(R.id.toolbar);

        // Setting the actionbar to toolbar
        getDelegate().setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.nav);
        drawerLayout = findViewById(R.id.drawer);

        // Binds the drawer to the toolbar's navigation icon. syncState below draws the icon to
        // match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);

        // Register the toggle as a drawer listener
        drawerLayout.addDrawerListener(drawerToggle);

        // Sync the toggle with the current state of the start drawer
        drawerToggle.syncState();


        // The About item opens the about screen; returning false leaves every menu item unselected
        // in the navigation view.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.about) {
                    startActivity(new Intent(MainActivity.this, about.class));
                }
                return false;
            }
        });

        // Creates the notes folder on first run. mkdirs also creates any missing parents, and its
        // result is not checked.
        File root = Environment.getExternalStorageDirectory();

        File notesDir = new File(root + "/noteeditor/");
        if (!notesDir.exists()) {
            notesDir.mkdirs();
        }

        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/noteeditor/";
        File dir = new File(dirPath);
        // The scan is recursive, so .txt files in subfolders of the notes folder are listed too.
        noteFiles = findTextFiles(dir);

        noteListView = findViewById(R.id.lst);
        NoteListAdapter adapter = new NoteListAdapter();
        noteListView.setAdapter(adapter);


        // position indexes noteFiles directly, because the adapter exposes that list in the same
        // order.
        noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, editor2.class);
                intent.putExtra("txt", noteFiles.get(position).toString());
                startActivity(intent);
                finish();

            }
        });
        // This programmatically built view is not attached to the layout. The ad that loads below
        // is the one declared in the layout.
        BaseAdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Find the AdView as defined in your layout.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // Loading is asynchronous. The ad is stored and shown as soon as onAdLoaded fires, and a
        // failure clears the field.
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.show(MainActivity.this);
            }
        });
         // Runs immediately after the load is requested, so unless the field already holds an ad
         // it only logs.
         if (interstitialAd != null) interstitialAd.show(MainActivity.this);
         else Log.d("TAG", "The interstitial wasn't loaded yet.");

    }

    /**
     * Walks the tree depth-first and collects files whose names end in ".txt"; the match is
     * case-sensitive, so "A.TXT" is skipped. Order follows listFiles, which guarantees none.
     * listFiles returns null for a missing or unreadable folder. The resulting
     * NullPointerException is caught, and the list gathered so far is returned, which is empty for
     * the top folder.
     */
    public final ArrayList<File> findTextFiles(File parentDir) {
        ArrayList<File> txtfiles = new ArrayList<File>();
        File[] files;
        try {
            files = parentDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    txtfiles.addAll(findTextFiles(files[i]));
                } else {
                    if (files[i].getName().endsWith(".txt")) {
                        txtfiles.add(files[i]);
                    }
                }
            }

        } catch (NullPointerException e) {

        }
        return txtfiles;
    }

    /**
     * Exposes noteFiles to the ListView. getCount reads the list, so the list must be assigned
     * before the adapter is set.
     */
    public class NoteListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return noteFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return noteFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A new row is inflated on every call; the recycled view passed in is ignored.
            view = getLayoutInflater().inflate(R.layout.rowlayout, parent, false);
            TextView noteName = view.findViewById(R.id.tv);
            String r = noteFiles.get(position).toString();
            noteName.setText(r.substring(r.lastIndexOf("/") + 1));

            return view;
        }
    }

}
