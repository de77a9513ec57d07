/*
 * Drives the teacher app's note screens under Robolectric, with teacher 1 marked as logged in
 * before each test. Each test opens a screen from a dashboard grid cell, then works its spinners,
 * expandable list and popup menus as a user would. It then checks the rows shown, the activity
 * started, the toast raised or the file written to storage. Replies land on the main looper at
 * unknown times, so helpers either drain that looper until it stays idle (settle) or poll with
 * StandIn.waitFor before reading views. refused swaps the JVM-wide default ProxySelector for the
 * length of one action and puts the old one back afterwards.
 */
package com.tool.authentichometeacher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.View.DashboardActivity;
import com.tool.authentichometeacher.View.NoteList;
import com.tool.authentichometeacher.View.UploadNoteActivity;
import com.tool.authentichometeacher.View.ViewNoteList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes by class and section, read one, save its file, upload a note (teacher 1). */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void loggedIn() {
        // StandIn.start() runs first, then teacher_id and save_login are both stored as "1" in the
        // application's preferences before any screen is built.
        StandIn.start();
        PreferenceMangement.savePreference(RuntimeEnvironment.getApplication(), "teacher_id", "1");
        PreferenceMangement.savePreference(RuntimeEnvironment.getApplication(), "save_login", "1");
    }

    /** Clicks a dashboard grid cell and builds the screen it starts. */
    private static Activity fromGrid(int cell, Class<? extends Activity> screen) throws InterruptedException {
        // A new dashboard is built on each call, so two calls give two independent note lists, as
        // the read/download failure test needs.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.grid_view_image_text);
        // A null view is passed and the cell index serves as both position and id; the grid's item
        // click handler is what must start the expected screen.
        grid.performItemClick(null, cell, cell);
        // Robolectric records started intents instead of launching them, so the recorded intent is
        // used to build the target activity, keeping its extras.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, next).setup().get();
        // Lets the new screen's first requests, and the spinner choices their replies set off,
        // finish before the caller reads anything.
        settle();
        return a;
    }

    /**
     * Lets requests, replies and the choices they set off run until the main looper has been idle
     * for a second (at most 15 s), so no late reply overwrites a spinner the test goes on to use.
     */
    private static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Each round sleeps 25 ms, so 40 quiet rounds in a row is about one second of idleness and
        // 600 rounds is about 15 s in all. For example, if work keeps arriving until round 10,
        // quiet restarts from 0 and the loop ends near round 50.
        for (int quiet = 0, round = 0; quiet < 40 && round < 600; round++, Thread.sleep(25)) {
            // Idleness is checked before draining, so a round counts as quiet only if nothing was
            // queued since the previous drain.
            quiet = main.isIdle() ? quiet + 1 : 0;
            main.idle();
        }
    }

    /** Chooses a spinner item as a user would and lets the choice run. */
    private static void pick(Activity a, int spinner, int position) throws InterruptedException {
        Spinner s = a.findViewById(spinner);
        // Fails at once if the spinner's items have not arrived yet, rather than later on a wrong
        // list.
        assertTrue(s.getCount() > position);
        // Animation is off, and settle then lets the selection listener and any request it starts
        // run on the looper.
        s.setSelection(position, false);
        settle();
    }

    /** The note list as shown: "title / subject" for a group, "- description" for an opened note. */
    private static List<String> shown(Activity a) {
        View screen = a.getWindow().getDecorView();
        // RecyclerView only creates child rows after measure and layout; a fixed 480 by 2000 pixel
        // frame makes the rows exist, and only rows that fit in it are counted.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 2000);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only group rows have text_section; any other row is read as an opened note from its
            // description view.
            TextView title = row.findViewById(R.id.text_section);
            rows.add(title != null ? title.getText() + " / " + ((TextView) row.findViewById(R.id.text_section2)).getText()
                    : "- " + ((TextView) row.findViewById(R.id.description)).getText());
        }
        return rows;
    }

    /** Opens a note's group by its toggle, unless it is open, and returns the note's row under it. */
    private static View openNote(Activity a, String group) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<String> rows = shown(a);
        // indexOf matches the whole "title / subject" string, e.g. "Fractions / Mathematics".
        int i = rows.indexOf(group);
        assertTrue(group + " not in " + rows, i >= 0);
        // The group counts as closed when it is the last row or the row after it is another group;
        // only then is the toggle clicked, since a click on an open group could close it.
        if (i + 1 == rows.size() || !rows.get(i + 1).startsWith("- ")) {
            list.getChildAt(i).findViewById(R.id.toggle_button_section).performClick();
        }
        // Rows are read again after the click, and the note is taken to sit directly under its
        // group at index i + 1, which is the child returned.
        assertTrue(shown(a).get(i + 1).startsWith("- "));
        return list.getChildAt(i + 1);
    }

    /** Taps the note row's button and chooses an entry of the menu it pops up. */
    private static void choose(View note, int menuItem) {
        // The row's downloadnow button pops the menu; its listener is then called with the item
        // found by id, as a tap on that entry would be.
        note.findViewById(R.id.downloadnow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(menuItem));
    }

    @Test
    public void eachSectionShowsItsOwnNotesGroupedAndExpandable() throws Exception {
        Activity a = fromGrid(0, NoteList.class); // Six, section A come first
        // Groups start collapsed, and opening one inserts its description row just below it.
        assertEquals(Arrays.asList("Fractions / Mathematics", "Parts of Speech / English"), shown(a));
        openNote(a, "Parts of Speech / English");
        assertEquals(Arrays.asList("Fractions / Mathematics", "Parts of Speech / English",
                "- The eight parts of speech, with exercises."), shown(a));

        pick(a, R.id.sectionSpinner, 1); // 6B has no notes
        assertEquals(Arrays.asList(), shown(a));
        pick(a, R.id.classSpinner, 1); // Seven, section A
        assertEquals(Arrays.asList("Photosynthesis / Science"), shown(a));
    }

    @Test
    public void anErrorStatusAnEmptyReplyOrNoServerTakesTheLoaderDown() throws Exception {
        Activity a = fromGrid(0, NoteList.class);
        // Index i picks section 1, 0, 1 for statuses 500, 200, 0, so each pick changes the
        // selection and sets off a new request.
        int[] statuses = {500, 200, 0};
        for (int i = 0; i < statuses.length; i++) {
            int section = 1 - i % 2;
            StandIn.serverAnswering(statuses[i], () -> pick(a, R.id.sectionSpinner, section));
            // The loader is the latest dialog shown, and each of the three cases must leave it
            // dismissed.
            assertTrue(statuses[i] + ": loader down", !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void readOpensTheNoteOnTheLinkNoteViewReturns() throws Exception {
        Activity a = fromGrid(0, NoteList.class);
        choose(openNote(a, "Fractions / Mathematics"), R.id.read);
        // A successful read finishes the note list; waitFor polls because the reply's timing is
        // not fixed.
        assertTrue(StandIn.waitFor(a::isFinishing));
        Intent next = shadowOf(a).getNextStartedActivity();
        String link = "http://portal.example/teacher/uploads/note_fractions.pdf";
        // The started intent carries the note's link as its "url" extra, and ViewNoteList must
        // load exactly that link into its WebView.
        assertEquals(link, next.getStringExtra("url"));
        Activity view = Robolectric.buildActivity(ViewNoteList.class, next).setup().get();
        assertEquals(link, shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void downloadSavesTheNotesFileUnderMyNoteList() throws Exception {
        Activity a = fromGrid(0, NoteList.class);
        choose(openNote(a, "Parts of Speech / English"), R.id.download);
        assertTrue(StandIn.waitFor(() ->
                "File Downloaded Successfully in MyNoteList folder...".equals(ShadowToast.getTextOfLatestToast())));
        // The file keeps the name from the link, and its bytes must equal those under stubs/files,
        // so the whole body must be written.
        File saved = new File(Environment.getExternalStorageDirectory(), "MyNoteList/note_parts_of_speech.pdf");
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/note_parts_of_speech.pdf").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    /** Runs the action while every connection the app opens by URL is refused (it goes to a port where nobody listens). */
    private static void refused(StandIn.Action action) throws Exception {
        final int port;
        // Binding port 0 gets a free port from the system; closing the socket at once leaves that
        // port with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Arrays.asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // The finally block restores the JVM-wide default even when an assertion in the action
        // throws, so later tests reach the network again.
        try {
            action.run();
        } finally {
            ProxySelector.setDefault(network);
        }
    }

    /** Chooses an entry of a note's menu with no toast shown yet, and waits for the given toast. */
    private static boolean chooseUntilToast(View note, int menuItem, String text) {
        // Clearing the toast record keeps an identical toast from an earlier step from satisfying
        // the wait.
        ShadowToast.reset();
        choose(note, menuItem);
        return StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean viewerStarted(Activity a) {
        // Drains every intent recorded so far and reports whether any targets ViewNoteList; later
        // calls see only newer intents.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && ViewNoteList.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void readAndDownloadOfANoteWhenTheServerCannotBeReachedOrTheFileCannotBeSaved() throws Exception {
        // List a never downloads successfully, while c downloads once before its failures,
        // covering both a fresh list and one with an earlier good reply.
        Activity a = fromGrid(0, NoteList.class), c = fromGrid(0, NoteList.class);
        refused(() -> { // a read, then a download, on a fresh note list
            choose(openNote(a, "Fractions / Mathematics"), R.id.read);
            // tasks run one after another, so the read is over when the download's toast shows
            assertTrue(chooseUntilToast(openNote(a, "Parts of Speech / English"), R.id.download, "File not downloaded..."));
            // A failed read must neither finish the list nor start the viewer, unlike the
            // successful read.
            assertFalse(a.isFinishing());
            assertFalse(viewerStarted(a));
        });

        assertTrue(chooseUntilToast(openNote(c, "Parts of Speech / English"), R.id.download, "File Downloaded Successfully in MyNoteList folder..."));
        refused(() -> { // no earlier reply stands in for the failed one
            choose(openNote(c, "Fractions / Mathematics"), R.id.read);
            assertTrue(chooseUntilToast(openNote(c, "Parts of Speech / English"), R.id.download, "File not downloaded..."));
            assertFalse(c.isFinishing());
            assertFalse(viewerStarted(c));
        });

        // A plain file is put where the folder belongs: the saved note is deleted first, since a
        // directory with a file in it cannot be deleted, then the folder, then a file is created
        // in its place; && stops at the first step that fails.
        File folder = new File(Environment.getExternalStorageDirectory(), "MyNoteList"); // a file where the folder goes
        assertTrue(new File(folder, "note_parts_of_speech.pdf").delete() && folder.delete() && folder.createNewFile());
        // With that path taken by a file, the download must end in the not-downloaded toast.
        assertTrue(chooseUntilToast(openNote(c, "Parts of Speech / English"), R.id.download, "File not downloaded..."));
    }

    /** Fills UploadNoteActivity for Seven, section B, Mathematics, attaches a file and submits; the toast. */
    private static String upload(String title) throws Exception {
        // Cell 9 of the grid opens the upload screen; every pick settles, so the next spinner's
        // items are loaded before it is chosen.
        Activity up = fromGrid(9, UploadNoteActivity.class);
        pick(up, R.id.classSpinner, 1);
        pick(up, R.id.sectionSpinner, 1); // B, after A
        pick(up, R.id.subjectSpinner, 0);
        ((EditText) up.findViewById(R.id.titleEdt)).setText(title);
        ((EditText) up.findViewById(R.id.descriptionEdt)).setText("Ratios with worked examples.");
        File file = new File(up.getCacheDir(), "ratio.pdf");
        // A short text file with a .pdf name is written to the cache, and its name must then show
        // in fileNameTxt.
        Files.write(file.toPath(), "%PDF-1.4 ratio".getBytes(StandardCharsets.UTF_8));
        up.findViewById(R.id.chooseFileBtn).performClick();
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        assertEquals("ratio.pdf", ((TextView) up.findViewById(R.id.fileNameTxt)).getText().toString());
        up.findViewById(R.id.submitBtn).performClick();
        // Polls until any toast exists, then returns its text for the caller to compare.
        assertTrue(StandIn.waitFor(() -> ShadowToast.getLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void uploadedNoteIsListedUnderItsSection() throws Exception {
        // A successful upload must make the note show in a new list for Seven, section B, with the
        // description typed in upload.
        assertEquals("Successful", upload("Ratio"));
        Activity a = fromGrid(0, NoteList.class);
        pick(a, R.id.classSpinner, 1);
        pick(a, R.id.sectionSpinner, 1);
        openNote(a, "Ratio / Mathematics");
        assertTrue(shown(a).contains("- Ratios with worked examples."));
    }

    @Test
    public void noteWithoutTitleIsRefusedWithTheServersMessage() throws Exception {
        // An empty title must come back with "The title is empty" as the toast.
        assertEquals("The title is empty", upload(""));
    }
}
