/*
 * Opens an existing text file, whose path comes in the "txt" intent extra, for editing, and lets
 * the user overwrite, delete or share it. onCreate reads the file into originalContent and the
 * edit box; the back key and the change menu item read it again and compare it with the box to
 * decide whether to ask about saving. Every write replaces the file at filePath. All exits go
 * through returnToMain, which opens MainActivity, shows the interstitial that onCreate's load
 * callback stored if there is one, and finishes.
 */
package com.d2k.noteeditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Editor for a file that already exists on disk; filePath must be set in onCreate before any other
 * method runs.
 */
public class editor2 extends AppCompatActivity {

    public EditText editText;
    /**
     * originalContent starts empty because onCreate appends each chunk to it; fileName is the last
     * path segment, used only in messages.
     */
    public String originalContent = "", editedText, filePath, fileName, TAG = "editor2.java";
    public AdView adView;
    /**
     * Stays null until the load callback delivers an ad, and is set to null again on a failed
     * load; returnToMain checks it before showing.
     */
    public InterstitialAd interstitialAd;
    public static final int editor2DefaultCode = 0;

    @Override
    public void onBackPressed() {
        // Reads the file again instead of trusting the copy from onCreate, so the comparison is
        // against what is on disk now.
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(filePath));
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);

            // Reads in 100-char chunks; a 250-char file gives reads of 100, 100 and 50, then -1
            // ends the loop.
            char[] inputBuffer = new char[100];
            int charRead;
            // Cleared first so the new read is not appended after the old content.
            originalContent = "";
            while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                originalContent += readString;
            }
            inputStreamReader.close();

            // Any difference, even whitespace, triggers the prompt; there is no empty check here,
            // so clearing the box and choosing "Yes" writes an empty file.
            if (!editText.getText().toString().equals(originalContent)) {
                AlertDialog.Builder alert = new AlertDialog.Builder(editor2.this);
                alert.setTitle("Exit");
                String str = "Do you want to save " + fileName + " ?";
                alert.setMessage(str);
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            editedText = editText.getText().toString();
                            // This folder is used only in the toast text; the write goes to
                            // filePath.
                            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/noteeditor/");
                            File file1 = new File(filePath);
                            // FileWriter without append truncates the file, so the box contents
                            // replace the old text entirely.
                            FileWriter fileWriter = new FileWriter(file1.getAbsoluteFile());
                            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                            bufferedWriter.write(editedText);
                            bufferedWriter.close();
                            Toast.makeText(getApplicationContext(), fileName + " is saved to\n " + file, Toast.LENGTH_SHORT).show();
                            // Only a successful write leaves the screen; on failure a toast shows
                            // and the user stays in the editor.
                            returnToMain();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), fileName + " could not be saved!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        returnToMain();
                    }
                });
                alert.show();
            }
            else {
                returnToMain();
                super.onBackPressed();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            returnToMain();
        } catch (IOException e) {
            e.printStackTrace();
            returnToMain();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_editor2);
        editText = findViewById(R.id.editor1);
        Toolbar toolbar = findViewById(R.id.editortool1);
        getDelegate().setSupportActionBar(toolbar);

        Intent intent = getIntent();
        Bundle bundle1 = intent.getExtras();
        // The launching intent must carry extras with the full path under the key "txt".
        filePath = bundle1.getString("txt");
        fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        String fullpath = filePath;

        Log.e(TAG, "filename:" + fileName);
        Log.e(TAG, "fl:" + fullpath);

        try {
            FileInputStream fileInputStream = new FileInputStream(new File(filePath));
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);

            char[] inputBuffer = new char[100];
            int charRead;
            while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                originalContent += readString;
            }
            inputStreamReader.close();
            // The box is filled only after the whole file is read; on a read error it stays empty.
            editText.setText(originalContent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final AdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");

        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Stores the loaded ad in the field so returnToMain can show it, or null on failure.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000002", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Handle the error
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolmenu items handled below: change, delete and sharefile.
        getMenuInflater().inflate(R.menu.toolmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ids are tested one after another and true is returned for any item, so unknown ids
        // are also reported as handled.
        int id = item.getItemId();

        if (id == R.id.change) {
            // Copied now; "Save" writes this copy even if the box is edited while the dialog is
            // open.
            editedText = editText.getText().toString();
            try {
                FileInputStream fileInputStream = new FileInputStream(new File(filePath));
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);

                char[] inputBuffer = new char[100];
                int charRead;
                // Cleared so this read is not appended after the content read in onCreate.
                originalContent = "";
                while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                    String readString = String.copyValueOf(inputBuffer, 0, charRead);
                    originalContent += readString;
                }
                inputStreamReader.close();

                // Unlike the back key, an empty box is refused here with a toast and nothing is
                // written.
                if (!editedText.isEmpty()) {
                    // Text equal to the file needs no write, so the user simply returns to the
                    // main screen.
                    if (!editText.getText().toString().equals(originalContent)) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(editor2.this);
                        String str = "Save " + fileName + "?";
                        alert.setMessage(str);
                        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    File file1 = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/noteeditor/");
                                    File file = new File(filePath);
                                    FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
                                    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                                    bufferedWriter.write(editedText);
                                    bufferedWriter.close();

                                    Toast.makeText(getApplicationContext(), fileName + " is saved to\n " + file1, Toast.LENGTH_SHORT).show();
                                    returnToMain();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), fileName + " could not be saved!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                        // A null listener just closes the dialog and leaves the user in the
                        // editor.
                        alert.setNegativeButton("Cancel", null);

                        alert.show();
                    }
                    else {
                        returnToMain();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please input some text!", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (id == R.id.delete) {
            AlertDialog.Builder alert = new AlertDialog.Builder(editor2.this);
            alert.setTitle("Delete File?");
            String str = "Are you want to delete " + fileName;
            alert.setMessage(str);
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // delete reports failure by returning false, which picks the toast text;
                    // returnToMain runs either way.
                    File fl = new File(filePath);
                    Toast.makeText(getApplicationContext(), fl.delete() ? fileName + " is deleted successfully!"
                            : fileName + " could not be deleted!", Toast.LENGTH_LONG).show();
                    returnToMain();
                }
            });
            alert.setNegativeButton("No", null);
            alert.show();
        }

        if (id == R.id.sharefile) {
            File file = new File(filePath);
            // The authority string must match a FileProvider declared for the app, which turns the
            // file into a content URI another app can open.
            Uri uri = FileProvider.getUriForFile(this, "com.d2k.noteeditor.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // A text type with any subtype lets the chooser list apps that accept text streams.
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share text file via"));
        }

        return true;
    }

    // Goes back to the main screen, showing the interstitial if one has loaded
    public final void returnToMain() {
        startActivity(new Intent(this, MainActivity.class));
        if (interstitialAd != null) {
            interstitialAd.show(editor2.this);
        }
        else {
            // Without a loaded ad the screen change still happens; only a debug line is logged.
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        finish();
    }

}
