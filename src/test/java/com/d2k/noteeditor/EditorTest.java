/*
 * Tests the screen that writes a new note, and supplies helpers that the other screen tests share.
 * start sets the text on a freshly set-up editor. The save button, or a yes on the back dialog,
 * shows a name dialog, which saveAs fills and confirms. The note then lands as NAME.txt in the
 * folder that notesDir returns. assertWentHome and click are used by Editor2Test too.
 */
package com.d2k.noteeditor;

import static com.d2k.noteeditor.MainActivityTest.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    static File notesDir() {
        return new File(Environment.getExternalStorageDirectory(), "noteeditor");
    }

    static void assertWentHome(android.app.Activity activity) {
        // Consumes the next started intent, so call it once per screen, after the action that
        // leaves that screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Button handlers may post work, such as dismissing the dialog, that runs only when the
        // main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types a name into the shown name dialog and presses its save button.
     */
    static void saveAs(String name) {
        // The latest dialog must be the name dialog, so call this only after the action that shows
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        dialog.findViewById(R.id.dial_save).performClick();
    }

    static editor start(String text) {
        editor activity = Robolectric.buildActivity(editor.class).setup().get();
        activity.editText.setText(text);
        return activity;
    }

    @Test
    public void saveWritesTheNoteUnderTheGivenNameAndGoesHome() throws Exception {
        editor activity = start("hello");
        activity.saveButton.performClick();
        saveAs("mine");

        // The name "mine" is saved with .txt appended, as mine.txt.
        assertEquals("hello", new String(Files.readAllBytes(new File(notesDir(), "mine.txt").toPath())));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("mine.txt is saved to"));
        assertWentHome(activity);
    }

    @Test
    public void saveRefusesEmptyTextEmptyNameAndTakenName() throws Exception {
        editor activity = start("");
        activity.saveButton.performClick();
        assertEquals("Please input some text!", ShadowToast.getTextOfLatestToast());
        // Empty text is refused before any dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        note("taken.txt", "old");
        activity.editText.setText("new");
        activity.saveButton.performClick();
        saveAs("");
        assertEquals("Enter file name", ShadowToast.getTextOfLatestToast());
        // The name dialog stays open after a refusal, so saveAs can type into the same dialog
        // again.
        saveAs("taken");
        assertEquals("File already exist!", ShadowToast.getTextOfLatestToast());
        // An existing name is refused rather than overwritten, so taken.txt keeps its old text.
        assertEquals("old", new String(Files.readAllBytes(new File(notesDir(), "taken.txt").toPath())));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithOnlySpacesGoesHomeWithoutAsking() {
        // Text made only of spaces counts as empty for the back check.
        editor activity = start("   ");
        activity.onBackPressed();

        assertNull(ShadowDialog.getLatestDialog());
        assertWentHome(activity);
    }

    @Test
    public void backWithTextAsksAndYesSavesThroughTheNameDialog() throws Exception {
        editor activity = start("draft");
        activity.onBackPressed();
        // The back dialog's yes does not save directly; it leads to the name dialog that saveAs
        // fills.
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        saveAs("draft");

        assertEquals("draft", new String(Files.readAllBytes(new File(notesDir(), "draft.txt").toPath())));
        assertWentHome(activity);
    }

    @Test
    public void backWithTextAndNoGoesHomeWithoutSaving() {
        editor activity = start("draft");
        activity.onBackPressed();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);

        // Nothing was written, so the notes folder holds no files.
        assertEquals(0, notesDir().list().length);
        assertWentHome(activity);
    }
}
