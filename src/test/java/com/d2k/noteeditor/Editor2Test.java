/*
 * Tests the screen that edits an existing note file. open writes a.txt into the notes folder and
 * starts the screen with that file's path in the "txt" extra. onDisk reads the file back, and
 * dialogSaying takes the latest dialog, checks its message and returns it for EditorTest.click to
 * press. Saving writes over the opened file and deleting removes it. Every finished action is
 * expected to return to MainActivity through EditorTest.assertWentHome.
 */
package com.d2k.noteeditor;

import static com.d2k.noteeditor.EditorTest.assertWentHome;
import static com.d2k.noteeditor.EditorTest.click;
import static com.d2k.noteeditor.MainActivityTest.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Editor2Test {

    /**
     * Set by open, so onDisk always reads the file that was opened last.
     */
    File file;

    editor2 open(String text) throws Exception {
        file = note("a.txt", text);
        Intent intent = new Intent().putExtra("txt", file.getPath());
        return Robolectric.buildActivity(editor2.class, intent).setup().get();
    }

    String onDisk() throws Exception {
        // Reads the raw bytes in the platform charset, which is enough for the plain ASCII texts
        // these tests write.
        return new String(Files.readAllBytes(file.toPath()));
    }

    static AlertDialog dialogSaying(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message view is the standard android.R.id.message of an alert dialog. The cast fails
        // if the latest dialog is not an AlertDialog.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void startShowsTheFileAndTheToolbarMenu() throws Exception {
        editor2 activity = open("line one\nline two");

        assertEquals("line one\nline two", activity.editText.getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.editortool1);
        // The toolbar menu is filled only once the main looper has run its pending tasks, so the
        // menu is checked after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(toolbar.getMenu().findItem(R.id.sharefile));
    }

    @Test
    public void backWithChangesAsksAndYesWritesOverTheFile() throws Exception {
        editor2 activity = open("old");
        activity.editText.setText("new");
        activity.onBackPressed();
        // The question names the opened file, which is why a.txt appears in it.
        click(dialogSaying("Do you want to save a.txt ?"), DialogInterface.BUTTON_POSITIVE);

        assertEquals("new", onDisk());
        assertWentHome(activity);
    }

    @Test
    public void backWithChangesAndNoOrWithoutChangesGoesHomeLeavingTheFile() throws Exception {
        editor2 activity = open("old");
        activity.editText.setText("new");
        activity.onBackPressed();
        click(dialogSaying("Do you want to save a.txt ?"), DialogInterface.BUTTON_NEGATIVE);
        // Answering no leaves the file exactly as it was written by open.
        assertEquals("old", onDisk());
        assertWentHome(activity);

        // A second screen over a freshly written "old" file. With its text unchanged, back goes
        // home without asking.
        editor2 unchanged = open("old");
        unchanged.onBackPressed();
        assertWentHome(unchanged);
    }

    @Test
    public void saveMenuAsksAndWritesChangedText() throws Exception {
        editor2 activity = open("old");
        activity.editText.setText("new");
        shadowOf(activity).clickMenuItem(R.id.change);
        click(dialogSaying("Save a.txt?"), DialogInterface.BUTTON_POSITIVE);

        assertEquals("new", onDisk());
        assertWentHome(activity);
    }

    @Test
    public void saveMenuRefusesEmptyTextAndLeavesUnchangedTextWithoutAsking() throws Exception {
        editor2 activity = open("old");
        activity.editText.setText("");
        shadowOf(activity).clickMenuItem(R.id.change);
        assertEquals("Please input some text!", ShadowToast.getTextOfLatestToast());
        assertEquals("old", onDisk());
        // Empty text is refused with a toast: the file keeps "old" and the screen stays open.
        assertFalse(activity.isFinishing());

        activity.editText.setText("old");
        shadowOf(activity).clickMenuItem(R.id.change);
        // Text equal to the file's contents needs no saving, so no dialog is shown and the screen
        // goes straight home.
        assertNull(ShadowDialog.getLatestDialog());
        assertWentHome(activity);
    }

    @Test
    public void deleteMenuAsksThenDeletesTheFile() throws Exception {
        editor2 activity = open("old");
        shadowOf(activity).clickMenuItem(R.id.delete);
        click(dialogSaying("Are you want to delete a.txt"), DialogInterface.BUTTON_POSITIVE);

        assertFalse(file.exists());
        // The success toast names the deleted file.
        assertEquals("a.txt is deleted successfully!", ShadowToast.getTextOfLatestToast());
        assertWentHome(activity);
    }

    @Test
    public void shareMenuSendsTheFileThroughTheFileProvider() throws Exception {
        editor2 activity = open("old");
        shadowOf(activity).clickMenuItem(R.id.sharefile);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI names the file through the app's FileProvider: the authority, then the
        // external_files segment, then the path under external storage.
        // PathResolver.getProviderFilePath resolves this form back to a path.
        assertEquals(Uri.parse("content://com.d2k.noteeditor.provider/external_files/noteeditor/a.txt"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
