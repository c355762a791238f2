/*
 * Lets the user type a new note and write it as a .txt file in a noteeditor folder on external
 * storage, then go back to the main screen. The save button and the back key lead to the same
 * filename dialog, and its handler writes the shared field text, which is copied from the edit box
 * when the flow starts. The back key first asks whether to save any non-blank text, and "No"
 * discards it. onCreate wires the views, starts the Mobile Ads SDK and requests a banner and an
 * interstitial.
 */
package com.d2k.noteeditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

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
import java.io.FileWriter;
import java.io.IOException;

/**
 * Screen for writing a note that has no file yet; every path that leaves it goes through
 * MainActivity and finishes this activity.
 */
public class editor extends AppCompatActivity {

    public EditText editText;
    public Button saveButton;
    public AdView bannerAd;
    /**
     * Copy of the edit box taken when a save flow begins; the filename dialog writes this copy,
     * not what the box holds when the button is tapped.
     */
    public String text;
    public static final int editorDefaultCode = 0;


    /**
     * Starts MainActivity from the given instance and finishes that instance so it does not stay
     * on the back stack; called after a successful write and on "No".
     */
    public static void openMainActivity(editor editor) {
        editor.startActivity(new Intent(editor, MainActivity.class));
        editor.finish();
    }

    @Override
    public void onBackPressed() {
        // trim makes whitespace-only text count as empty, so "   " skips the prompt and goes
        // straight back.
        if (editText.getText().toString().trim().length() > 0) {
            text = editText.getText().toString();
            // The folder is made here, before the dialog, because FileWriter later needs the
            // parent directory to exist; mkdirs also creates any missing parents.
            File file = Environment.getExternalStorageDirectory();
            String path = file + "/noteeditor/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            AlertDialog.Builder alert = new AlertDialog.Builder(editor.this);
            alert.setTitle("Exit");
            alert.setMessage("There is an unsaved work.\nDo you want to save it?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Second dialog, built only after "Yes", that asks for the file name using the
                    // savedial layout.
                    AlertDialog.Builder alert2 = new AlertDialog.Builder(editor.this);

                    final LayoutInflater inflater = getLayoutInflater();

                    final View view1 = inflater.inflate(R.layout.savedial, null);
                    final EditText fn = view1.findViewById(R.id.filename);
                    final Button save = view1.findViewById(R.id.dial_save);
                    alert2.setView(view1);
                    final AlertDialog dialog2 = alert2.create();
                    // Keeps a stray tap outside from closing the name dialog before a name is
                    // given.
                    dialog2.setCanceledOnTouchOutside(false);
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/noteeditor/");
                                String filename = fn.getText().toString();
                                Toast toast;
                                // An empty name only shows a toast; the return keeps the dialog
                                // open for another try.
                                if (filename.isEmpty()) {
                                    toast = Toast.makeText(getApplicationContext(), "Enter file name", Toast.LENGTH_SHORT);
                                    toast.show();
                                    return;
                                }
                                String str = filename + ".txt";
                                File dirnote = new File(file, str);
                                // An existing file is never overwritten; the user is told and the
                                // dialog stays open to choose another name.
                                if (!dirnote.exists()) {
                                    FileWriter fileWriter = new FileWriter(dirnote.getAbsoluteFile());
                                    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                                    bufferedWriter.write(text);
                                    // Closing flushes the buffered text to disk, so it must happen
                                    // before the activity is left.
                                    bufferedWriter.close();
                                    Toast.makeText(getApplicationContext(), str + " is saved to\n " + file, Toast.LENGTH_SHORT).show();
                                    // Leaves only after the write has finished without an
                                    // IOException.
                                    editor.openMainActivity(editor.this);
                                }
                                else {
                                    toast = Toast.makeText(getApplicationContext(), "File already exist!", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "File could not be saved!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog2.show();
                }
            });

            // "No" drops the text and returns to the main screen without writing anything.
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    editor.openMainActivity(editor.this);
                }
            });
            alert.show();
        }
        else {
            // Blank text needs no prompt, so the screen is replaced by MainActivity at once.
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.editor);

        editText = findViewById(R.id.editor);
        saveButton = findViewById(R.id.save);
        ListView lst = findViewById(R.id.lst);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back key, this check does not trim, so text made only of spaces still
                // opens the name dialog.
                text = editText.getText().toString();
                if (!text.isEmpty()) {
                    File file = Environment.getExternalStorageDirectory();
                    String path = file + "/noteeditor/";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    AlertDialog.Builder alert = new AlertDialog.Builder(editor.this);

                    LayoutInflater inflater = getLayoutInflater();
                    final View view1 = inflater.inflate(R.layout.savedial, null);
                    final EditText fn = view1.findViewById(R.id.filename);
                    final Button save = view1.findViewById(R.id.dial_save);
                    alert.setView(view1);
                    new AlertDialog.Builder(getApplicationContext()).create();
                    // Same save handler as the back-key flow: empty name keeps the dialog,
                    // existing name is refused, success returns to MainActivity.
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/noteeditor/");
                                String filename = fn.getText().toString();
                                Toast toast;
                                if (filename.isEmpty()) {
                                    toast = Toast.makeText(getApplicationContext(), "Enter file name", Toast.LENGTH_SHORT);
                                    toast.show();
                                    return;
                                }
                                String str = filename + ".txt";
                                File dirnote = new File(file, str);
                                if (!dirnote.exists()) {
                                    FileWriter fileWriter = new FileWriter(dirnote.getAbsoluteFile());
                                    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                                    bufferedWriter.write(text);
                                    bufferedWriter.close();
                                    Toast.makeText(getApplicationContext(), str + " is saved to\n " + file, Toast.LENGTH_SHORT).show();
                                    editor.openMainActivity(editor.this);
                                }
                                else {
                                    toast = Toast.makeText(getApplicationContext(), "File already exist!", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "File could not be saved!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    alert.show();
                }
                else {
                    // Nothing typed: only a toast, the editor stays open.
                    Toast.makeText(getApplicationContext(), "Please input some text!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        final AdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        // The completion callback is empty, so nothing here waits for initialization before
        // loading ads.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The banner is the adView2 view from the layout, loaded with a plain request.
        bannerAd = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        // Both callbacks are empty, so a loaded interstitial is not kept or shown by this
        // activity.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000002", adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
            }
        });

    }

}
