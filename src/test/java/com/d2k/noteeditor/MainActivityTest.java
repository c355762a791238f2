/*
 * Tests the home screen: the note list, its two buttons, the file picker result, the exit question
 * and the navigation drawer. note writes a text file under the notes folder in external storage,
 * and the other screen tests use it too. start builds the screen through setup, so a test must
 * write every file it wants listed before calling start. tapToggle presses the toolbar's drawer
 * button and lets the animation finish before the drawer's state is read.
 */
package com.d2k.noteeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static File note(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "noteeditor/" + name);
        // Creates the notes folder and any subfolder in the name, such as sub for sub/b.txt.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // FileWriter uses the platform charset, the same one that the readers in the other
            // tests assume.
            writer.write(text);
        }
        return file;
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startListsEveryTxtNoteAndSetsUpTheScreen() throws Exception {
        note("a.txt", "a");
        note("sub/b.txt", "b");
        note("c.md", "c");
        MainActivity activity = start();

        // The last permission request is expected to carry read access to external storage as its
        // second entry.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        ListView list = activity.findViewById(R.id.lst);
        // Two entries from three files: .txt files are listed, including the one in a subfolder,
        // while c.md is left out.
        assertEquals(2, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        // Rows show only the file name. The pattern accepts either file because the test does not
        // fix the order.
        assertTrue(row.getText().toString().matches("[ab]\\.txt"));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The drawer arrow icon shows that a drawer toggle is attached to the toolbar.
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        assertTrue(activity.getSupportActionBar() != null);
        // After start, the interstitial field is expected to still be null.
        assertNull(activity.interstitialAd);
    }

    @Test
    public void startCreatesTheNotesFolder() {
        MainActivity activity = start();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "noteeditor").isDirectory());
        // The folder is created even when no note exists, and the list is then empty.
        assertEquals(0, activity.noteListView.getAdapter().getCount());
    }

    @Test
    public void tappingANoteOpensItInEditor2() throws Exception {
        File file = note("a.txt", "a");
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.lst);
        list.performItemClick(null, 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(editor2.class.getName(), next.getComponent().getClassName());
        // The path goes in the "txt" extra, which is the extra Editor2Test's open also uses to
        // start editor2.
        assertEquals(file.toString(), next.getStringExtra("txt"));
        // Opening a note also finishes the home screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstButtonOpensTheNewNoteEditor() {
        MainActivity activity = start();
        activity.findViewById(R.id.fab1).performClick();

        assertEquals(editor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondButtonPicksATextFileAndOpensIt() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.fab2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("text/*", pick.getType());

        File file = note("picked.txt", "p");
        // The picker's answer here is a file URI, which is turned into its plain path for editor2.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(editor2.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("txt"));
    }

    @Test
    public void cancelledPickShowsAToast() {
        MainActivity activity = start();
        activity.findViewById(R.id.fab2).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertEquals("Choose file from your device storage!", ShadowToast.getTextOfLatestToast());
        // A cancelled pick shows the toast and keeps the home screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's posted click handling run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Taps the toolbar's navigation button and lets the drawer settle.
     */
    static void tapToggle(MainActivity activity, int description) {
        ArrayList<View> button = new ArrayList<>();
        // The navigation button is found by its content description, which is the open or close
        // string passed in.
        activity.toolbar.findViewsWithText(button, activity.getString(description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        // A second of simulated time lets the drawer animation's posted frames run. computeScroll
        // then advances the drawer's settling, so isDrawerOpen and the arrow progress read the
        // final state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarToggleOpensAndClosesTheDrawerWhoseAboutItemOpensTheAboutScreen() {
        MainActivity activity = start();
        tapToggle(activity, R.string.open);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        // Progress 1 is the arrow shown for an open drawer; progress 0 is the closed icon.
        assertEquals(1.0F, activity.drawerToggle.getDrawerArrowDrawable().getProgress(), 0);

        tapToggle(activity, R.string.close);
        assertFalse(activity.drawerLayout.isDrawerVisible(Gravity.START));
        assertEquals(0.0F, activity.drawerToggle.getDrawerArrowDrawable().getProgress(), 0);

        // Triggers the drawer menu's about item directly, without opening the drawer again.
        activity.navigationView.getMenu().performIdentifierAction(R.id.about, 0);
        assertEquals(about.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
