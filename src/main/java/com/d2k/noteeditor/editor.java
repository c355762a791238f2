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

import com.google.android.gms.ads.AdView;

import e.g_2;

import g2.d_2;
import g2.h_2;
import g2.j_2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Editor for a new note. Text is only written as a new .txt file in the noteeditor folder on
 * external storage, never over an existing file.
 */
public class editor extends g_2 {

    public EditText editText;
    public Button saveButton;
    public AdView bannerAd;
    public String text;
    public static final int editorDefaultCode = 0;


    /**
     * Starts MainActivity and finishes the given editor so it leaves the back stack. It is static
     * so the nested listeners can pass editor.this.
     */
    public static void openMainActivity(editor editor) {
        editor.startActivity(new Intent(editor, MainActivity.class));
        editor.finish();
    }

    @Override
    public void onBackPressed() {
        // Text made only of whitespace counts as empty here, so back leaves without asking. The
        // save button's check is not trimmed and accepts such text.
        boolean flag = editText.getText().toString().trim().length() > 0;
        if (flag) {
            // This snapshot is taken before any dialog opens, and the file gets this text rather
            // than later edits.
            text = editText.getText().toString();
            File file = Environment.getExternalStorageDirectory();
            String path = file + "/noteeditor/";
            File dir = new File(path);
            // The folder is created up front so the FileWriter in the save listener has a parent
            // directory to create the file in.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            androidx.appcompat.app.b_2.a_2 alert = new androidx.appcompat.app.b_2.a_2(editor.this);
            alert.a.d = ("Exit");
            alert.a.f = ("There is an unsaved work.\nDo you want to save it?");
            alert.a.g = ("Yes");
            alert.a.h = (new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    androidx.appcompat.app.b_2.a_2 alert2 = new androidx.appcompat.app.b_2.a_2(editor.this);

                    final LayoutInflater inflater = getLayoutInflater();

                    final View view1 = inflater.inflate(R.layout.savedial, null);
                    final EditText fn = (EditText) view1.findViewById(R.id.filename);
                    final Button save = (Button) view1.findViewById(R.id.dial_save);
                    alert2.a.n = (view1);
                    alert2.a().setCanceledOnTouchOutside(false);
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/noteeditor/");
                                String filename = fn.getText().toString();
                                Toast toast;
                                // An empty name returns early with the dialog still open, so the
                                // user can type a name and press save again.
                                if (filename.isEmpty()) {
                                    toast = Toast.makeText(getApplicationContext(), "Enter file name", Toast.LENGTH_SHORT);
                                    toast.show();
                                    return;
                                }
                                // The extension is always appended: "notes" becomes
                                // noteeditor/notes.txt, and a name already ending in .txt gets a
                                // second one.
                                String str = filename + ".txt";
                                File dirnote = new File(file, str);
                                // Existing files are never overwritten. The user sees a toast and
                                // has to pick another name.
                                if (!dirnote.exists()) {
                                    FileWriter fileWriter = new FileWriter(dirnote.getAbsoluteFile());
                                    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                                    bufferedWriter.write(text);
                                    // close() flushes the buffered text. Without it the file could
                                    // stay empty or hold only part of the note.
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
                            }
                        }
                    });
                    alert2.b();
                }
            });

            alert.a.i = ("No");
            alert.a.j = (new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    editor.openMainActivity(editor.this);
                }
            });
            alert.b();
        }
        else {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
            q.b();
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
                // Unlike the back check, this one is not trimmed, so whitespace-only text reaches
                // the save dialog.
                text = editText.getText().toString();
                if (!text.isEmpty()) {
                    File file = Environment.getExternalStorageDirectory();
                    String path = file + "/noteeditor/";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    androidx.appcompat.app.b_2.a_2 alert = new androidx.appcompat.app.b_2.a_2(editor.this);

                    LayoutInflater inflater = getLayoutInflater();
                    final View view1 = inflater.inflate(R.layout.savedial, null);
                    final EditText fn = (EditText) view1.findViewById(R.id.filename);
                    final Button save = (Button) view1.findViewById(R.id.dial_save);
                    alert.a.n = (view1);
                    new androidx.appcompat.app.b_2.a_2(getApplicationContext()).a();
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
                            }
                        }
                    });
                    alert.b();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please input some text!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        final AdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(g2.e_2.h);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        j_2.a(getApplicationContext(), new k2.c_2() {
            @Override
            public void a(k2.b_2 initializationStatus) {

            }
        });

        bannerAd = (AdView) findViewById(R.id.adView2);
        // The same request object serves both the banner and the interstitial load below.
        d_2 adRequest = new d_2(new d_2.a_2());
        bannerAd.a(adRequest);

        o2.a_2.a(this, "ca-app-pub-0000000000000000/0000000002", adRequest, new o2.b_2() {

            @Override
            public void a(h_2 adError) {
            }

            @Override
            public void b(Object interstitialAd) {
            }
        });

    }

}
