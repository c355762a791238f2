/*
 * Runs as a single Robolectric test. It copies the given .txt files into the notes folder, then
 * finds the launcher activity by querying the package manager for this package's launcher intent.
 * It starts that activity through setup and prints the count and the text of each row in its
 * R.id.lst list.
 */
package com.d2k.noteeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app as its host does, with the .txt files of the folder named by -Dnotes in the notes
 * folder, and prints what the home screen lists. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File notes = new File(Environment.getExternalStorageDirectory(), "noteeditor");
        notes.mkdirs();
        // A missing path, or one that is not a folder, makes listFiles return null, which is
        // treated as no files. Without -Dnotes, the current folder is read.
        File[] given = new File(System.getProperty("notes", ".")).listFiles((dir, name) -> name.endsWith(".txt"));
        for (File file : given == null ? new File[0] : given) {
            // Files.copy fails when a file of that name is already in the notes folder.
            Files.copy(file.toPath(), new File(notes, file.getName()).toPath());
        }

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first matching launcher activity is used, and get(0) throws if none matches.
        ActivityInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
        Activity home = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch).setup().get();

        ListView list = home.findViewById(R.id.lst);
        ListAdapter adapter = list.getAdapter();
        System.out.println(launcher.name + " lists " + adapter.getCount() + " notes:");
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is cast to a TextView, as the home screen's list rows are in
            // MainActivityTest.
            System.out.println("  " + ((TextView) adapter.getView(i, null, list)).getText());
        }
    }
}
