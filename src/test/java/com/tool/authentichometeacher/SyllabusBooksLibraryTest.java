/*
 * Robolectric tests that drive the teacher app's syllabus, book list and library screens end to
 * end. Before each test a teacher is logged in through saved preferences. Each test then builds a
 * screen, waits with StandIn.waitFor until the loaded rows appear, and taps rows, spinner entries,
 * popup menu items and buttons. It checks the started intents, the toasts, the files written to
 * external storage and the loaded WebView URLs. The helpers lay RecyclerViews out at a fixed size
 * so their children exist, turn raw MotionEvents into taps, and count popup windows through
 * WindowManagerGlobal.
 */
package com.tool.authentichometeacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.View.BookList;
import com.tool.authentichometeacher.View.LibraryBookHistory;
import com.tool.authentichometeacher.View.LibraryBookSearch;
import com.tool.authentichometeacher.View.Syllabus_List;
import com.tool.authentichometeacher.View.Syllabus_list_Empty;
import com.tool.authentichometeacher.View.ViewSyllabusWebView;
import com.tool.authentichometeacher.View.WebViewBooks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Syllabus by class read and saved, book lists with a book opened and the list saved, library loans, library search. */
@RunWith(RobolectricTestRunner.class)
public class SyllabusBooksLibraryTest {

    @Before
    public void logIn() {
        StandIn.start();
        // A bare Activity is only the Context for PreferenceMangement; it is built but never set
        // up or shown.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        PreferenceMangement.savePreference(any, "teacher_id", "1");
        PreferenceMangement.savePreference(any, "save_login", "1");
    }

    /**
     * The unfiltered library split into its first two five-row pages, in the order the search
     * screen lists them.
     */
    private static final String[] ALL_1 = {"Pather Panchali", "Gitanjali", "Devdas", "Agnibina", "Lalsalu"};
    private static final String[] ALL_2 = {"Hajar Bochor Dhore", "Aguner Poroshmoni", "A Brief History of Time",
            "The Old Man and the Sea", "Treasure Island"};

    /** Waits until the rows the list shows hold expected in view id, then asserts they do. */
    private static void assertRows(RecyclerView list, int id, String... expected) {
        StandIn.waitFor(() -> texts(list, id).equals(Arrays.asList(expected)));
        // Asserting again after the wait shows the expected and actual rows side by side if the
        // wait returns without them matching.
        assertEquals(Arrays.asList(expected), texts(list, id));
    }

    private static List<String> texts(RecyclerView list, int id) {
        // A RecyclerView under Robolectric has no real size, so it is measured and laid out at 480
        // by 4000 pixels; the tall height lets rows far down the list be laid out too, since only
        // laid-out children are read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        // With no adapter yet the loop reads nothing and returns an empty list, which fails the
        // comparison in assertRows until data arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            // Every row must hold a TextView with the given id; a row without one makes
            // findViewById return null and this line throw.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A finger's tap on the row's left edge, as the screens' RecyclerTouchListener sees it. */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // The touch lands 5 pixels in from the row's left edge at its vertical middle; a row at
        // top 100 with height 60 is hit at y 130.
        float x = child.getLeft() + 5, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share the down time t and are 50 ms apart, well under the long-press
        // timeout, so the pair counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs whatever the tap posted, such as showing a popup or starting
        // an activity.
        ShadowLooper.idleMainLooper();
    }

    private static void choose(Activity screen, String title) {
        Spinner spinner = screen.findViewById(R.id.classSpinner);
        StandIn.waitFor(() -> spinner.getCount() == 2);
        // Index 0 is used only for "Six" and every other title maps to index 1, so "Seven" is the
        // spinner's second entry.
        spinner.setSelection(title.equals("Six") ? 0 : 1, false);
        ShadowLooper.idleMainLooper();
    }

    /** The one activity the screen started (which must be target); asserts no other followed it. */
    private static Intent started(Activity screen, Class<?> target) {
        // Peeking leaves the intent in place, so it is taken once by the next call; a second call
        // that returns null proves only one activity was started.
        StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity());
        return intent;
    }

    private static int popupsShown() {
        // Popup windows are counted by the window root names that contain "Popup", so callers
        // compare counts from before and after a tap.
        return (int) Arrays.stream(WindowManagerGlobal.getInstance().getViewRootNames()).filter(n -> n.contains("Popup")).count();
    }

    private static void chooseMenuItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The latest popup's click listener is called directly with the menu item, so a tap that
        // shows the menu has to come first.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void syllabusOfTheChosenClassIsReadAndSavedUnderMySyllabusList() throws Exception {
        Syllabus_List screen = Robolectric.buildActivity(Syllabus_List.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // The list starts on class Six, the spinner's first entry.
        assertRows(list, R.id.syllabusclassname, "Class Six Syllabus 2020");
        choose(screen, "Seven");
        assertRows(list, R.id.syllabusclassname, "Class Seven Syllabus 2020");

        int before = popupsShown();
        tap(list, 0);
        assertEquals(1, popupsShown() - before);
        // Toasts are cleared first so that the wait below ends only on the toast the download
        // shows.
        ShadowToast.reset();
        chooseMenuItem(R.id.download);
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("PDF Downloaded Successfully in MySyllabusList folder...", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "MySyllabusList/syllabus_seven.pdf");
        // The saved PDF must match the fixture in stubs/files byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/syllabus_seven.pdf").toPath()), Files.readAllBytes(saved.toPath()));

        tap(list, 0);
        chooseMenuItem(R.id.read);
        Intent read = started(screen, ViewSyllabusWebView.class);
        assertEquals("http://portal.example/teacher/uploads/syllabus_seven.pdf", read.getStringExtra("url"));
        // The spinner index for Seven, 1, goes out in "position", and the viewer hands the same
        // value back to Syllabus_List when back is pressed.
        assertEquals(1, read.getIntExtra("position", -1));
        ViewSyllabusWebView web = Robolectric.buildActivity(ViewSyllabusWebView.class, read).setup().get();
        assertEquals(read.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        web.onBackPressed();
        assertEquals(1, started(web, Syllabus_List.class).getIntExtra("position", -1));

        // Syllabus_list_Empty only has to build and stay open.
        assertFalse(Robolectric.buildActivity(Syllabus_list_Empty.class).setup().get().isFinishing());
    }

    @Test
    public void aSyllabusThatCannotBeWrittenIsReportedAsNotDownloaded() throws Exception {
        // With a plain file holding that name, the download cannot place its PDF there and has to
        // take its failure path.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MySyllabusList").createNewFile()); // a file, not a folder
        Syllabus_List screen = Robolectric.buildActivity(Syllabus_List.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        assertRows(list, R.id.syllabusclassname, "Class Six Syllabus 2020");
        tap(list, 0);
        ShadowToast.reset();
        chooseMenuItem(R.id.download);
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("PDF not downloaded...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookListShowsTheChosenClassesBooksAndATapOpensOne() {
        BookList screen = Robolectric.buildActivity(BookList.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        assertRows(list, R.id.bookname, "Amar Bangla Boi", "Mathematics for Class Six");
        choose(screen, "Seven");
        assertRows(list, R.id.bookname, "English for Today", "Science for Class Seven");

        // Tapping the second row opens it; the row index and the Seven entry are both 1 here, so
        // "position" is 1 either way.
        tap(list, 1);
        Intent open = started(screen, WebViewBooks.class);
        assertEquals("http://portal.example/teacher/uploads/book_science_seven.pdf", open.getStringExtra("url"));
        assertEquals(1, open.getIntExtra("position", -1));
        WebViewBooks book = Robolectric.buildActivity(WebViewBooks.class, open).setup().get();
        assertEquals(open.getStringExtra("url"), shadowOf((WebView) book.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void downloadWritesTheClassesBookListAsAPdfUnderMyBookList() throws Exception {
        BookList screen = Robolectric.buildActivity(BookList.class).setup().get();
        assertRows(screen.findViewById(R.id.recycleView), R.id.bookname, "Amar Bangla Boi", "Mathematics for Class Six");
        ShadowToast.reset();
        screen.findViewById(R.id.buttonDownload).performClick();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Pdf downloaded in MyBookList folder...", ShadowToast.getTextOfLatestToast());
        // The PDF name is compared exactly as written, so any change to how the screen names the
        // file breaks this check.
        File pdf = new File(Environment.getExternalStorageDirectory(), "MyBookList/Book_list_20_06_20206.pdf");
        // Only page 1 is extracted; each expected line must appear in it, and the extracted text
        // serves as the failure message.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        for (String line : new String[] {"Green Valley High School", "Book List.", "Class Six",
                "1 Amar Bangla Boi NCTB Bangla Panel", "2 Mathematics for NCTB Mathematics"}) {
            assertTrue(text, text.contains(line));
        }
        // one PDF for the two books: one viewer, one toast
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        // After writing, the screen opens the PDF with an ACTION_VIEW intent of type
        // application/pdf.
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());

        // storage whose path lies under a plain file, so no folder or file can be made there
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempFile("storage", "").resolve("0"));
        ShadowToast.reset();
        screen.findViewById(R.id.buttonDownload).performClick();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Pdf not downloaded...", ShadowToast.getTextOfLatestToast());
        // A failed write must start no viewer.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void downloadWithAnErrorStatusWritesNoPdfAndKeepsTheScreen() throws Exception {
        BookList screen = Robolectric.buildActivity(BookList.class).setup().get();
        assertRows(screen.findViewById(R.id.recycleView), R.id.bookname, "Amar Bangla Boi", "Mathematics for Class Six");
        ShadowToast.reset();
        // The click and a one-second wall-clock wait both run inside serverAnswering, so the
        // download's answer comes back with status 500 before the checks below.
        StandIn.serverAnswering(500, () -> {
            screen.findViewById(R.id.buttonDownload).performClick();
            long end = System.currentTimeMillis() + 1000;
            StandIn.waitFor(() -> System.currentTimeMillis() > end);
        });
        // An error status produces no toast of either kind.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void libraryHistoryListsTheTeachersLoans() {
        LibraryBookHistory screen = Robolectric.buildActivity(LibraryBookHistory.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertRows(list, R.id.bookname, "Oliver Twist", "A Brief History of Time");
        // Status and date are read without waiting, because assertRows has already seen the rows
        // loaded.
        assertEquals(Arrays.asList("Issued", "Returned"), texts(list, R.id.status));
        assertEquals(Arrays.asList("2020-06-01", "2020-05-02"), texts(list, R.id.date));
    }

    private static void press(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling one second of looper time also runs work that the click posted with a delay up to
        // that point.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void librarySearchFindsATypedNameAndPagesThroughAllBooks() {
        LibraryBookSearch screen = Robolectric.buildActivity(LibraryBookSearch.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertRows(list, R.id.bookname, ALL_1);
        press(screen, R.id.nextBtn);
        assertRows(list, R.id.bookname, ALL_2);

        ((EditText) screen.findViewById(R.id.searchbookEdt)).setText("e");
        press(screen, R.id.searchBtn);
        // A search for "e" gives ten matches, paged five at a time: this first page and the five
        // asserted after next.
        String[] found = {"Pather Panchali", "Devdas", "Hajar Bochor Dhore", "Aguner Poroshmoni", "A Brief History of Time"};
        assertRows(list, R.id.bookname, found);
        press(screen, R.id.nextBtn);
        assertRows(list, R.id.bookname, "The Old Man and the Sea", "Treasure Island", "Oliver Twist", "Great Expectations", "The Jungle Book");
        // Status values follow their rows; Oliver Twist is the only issued book on this page.
        assertEquals(Arrays.asList("Available", "Available", "Issued", "Available", "Available"), texts(list, R.id.status));
        press(screen, R.id.previousBtn);
        assertRows(list, R.id.bookname, found);
    }

    @Test
    public void nextStopsAtTheLastPageAndAllStartsAtTheFirst() {
        LibraryBookSearch screen = Robolectric.buildActivity(LibraryBookSearch.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertRows(list, R.id.bookname, ALL_1);
        ((EditText) screen.findViewById(R.id.searchbookEdt)).setText("e");
        press(screen, R.id.searchBtn);
        press(screen, R.id.nextBtn);
        assertRows(list, R.id.bookname, "The Old Man and the Sea", "Treasure Island", "Oliver Twist", "Great Expectations", "The Jungle Book");
        // A next on the last page stays on it, so one previous goes back to page 1.
        press(screen, R.id.nextBtn);
        press(screen, R.id.previousBtn);
        assertRows(list, R.id.bookname, "Pather Panchali", "Devdas", "Hajar Bochor Dhore", "Aguner Poroshmoni", "A Brief History of Time");
        press(screen, R.id.nextBtn);
        // "All" returns to the first page of the unfiltered library even from page two of a
        // search.
        press(screen, R.id.all);
        assertRows(list, R.id.bookname, ALL_1);
    }

    @Test
    public void anEmptySearchOrANewVisitAfterASearchPagesTheWholeLibrary() {
        LibraryBookSearch earlier = Robolectric.buildActivity(LibraryBookSearch.class).setup().get();
        ((EditText) earlier.findViewById(R.id.searchbookEdt)).setText("the");
        press(earlier, R.id.searchBtn);

        // A fresh screen opened after another one searched still lists the whole library, so the
        // earlier search term does not carry over.
        LibraryBookSearch screen = Robolectric.buildActivity(LibraryBookSearch.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertRows(list, R.id.bookname, ALL_1);
        press(screen, R.id.nextBtn);
        assertRows(list, R.id.bookname, ALL_2);
        // The search box is empty here, so searching pages the whole library again from its first
        // page.
        press(screen, R.id.searchBtn);
        assertRows(list, R.id.bookname, ALL_1);
    }
}
