/*
 * Drives MarksEntry for class Six, section B and the Pretest exam, reached from dashboard grid
 * items 5 and 6 after the @Before hook saves a login for teacher 1. openPretest builds the screen
 * from the dashboard's intent and picks each spinner in turn through choose. choose waits for each
 * spinner's choices and, for subject and exam, for the marks grid to be rebuilt. Marks are typed
 * into row fields found by tag (creative, mcq, practical), submitted, and read back from a newly
 * opened update screen, so each test checks what was stored. The h1000dp qualifier gives a
 * 1000dp-tall screen, and rows are read through findViewByPosition, which finds only laid-out
 * rows.
 */
package com.tool.authentichometeacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Repositories.MarksEntryRepository;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.View.DashboardActivity;
import com.tool.authentichometeacher.View.MarksEntry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marks entry and update entry, writing only class Six / section B / Pretest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MarksEntryTest {

    @Before
    public void logIn() {
        StandIn.start();
        Activity any = Robolectric.buildActivity(Activity.class).get();
        PreferenceMangement.savePreference(any, "teacher_id", "1");
        PreferenceMangement.savePreference(any, "save_login", "1");
    }

    @Test
    public void enteredMarksOfBothStudentsAreStoredAndShownByUpdateEntry() {
        // Grid item 5 opens marks entry, with Sumaiya in row 0 and Arif in row 1.
        MarksEntry entry = openPretest(5, "Bangla");
        assertEquals(Arrays.asList("Sumaiya Islam", "Arif Hossain"), names(entry));
        type(entry, 0, "creative", "41");
        type(entry, 0, "mcq", "23");
        type(entry, 1, "creative", "36");
        type(entry, 1, "practical", "5");
        // Fields left untyped, such as row 0's practical, are not touched.
        assertBackOnDashboardWith(submit(entry), "Result inserted successfully");

        MarksEntry update = openPretest(6, "Bangla");
        // Grid item 6 opens the update screen. The six values are creative, mcq and practical of
        // row 0, then of row 1, so untyped fields come back as "0".
        assertEquals(Arrays.asList("41", "23", "0", "36", "0", "5"), marks(update));
    }

    @Test
    public void updateEntryChangesAStoredMark() {
        MarksEntry update = openPretest(6, "Mathematics");
        assertEquals(Arrays.asList("Sumaiya Islam", "Arif Hossain"), names(update));
        // before holds the six shown marks, where index = row*3 + field; row 1's mcq is 1*3+1 = 4.
        List<String> before = marks(update);
        edit(update, 1, "mcq", "29");
        assertBackOnDashboardWith(submit(update), "Result updated successfully");

        before.set(4, "29");
        assertEquals(before, marks(openPretest(6, "Mathematics")));
    }

    @Test
    public void anEmptiedMarkFieldIsStoredAsZeroWithTheOtherMarks() {
        MarksEntry update = openPretest(6, "Mathematics");
        List<String> before = marks(update);
        edit(update, 0, "creative", "");
        edit(update, 1, "creative", "33");
        assertBackOnDashboardWith(submit(update), "Result updated successfully");

        // Row 0's creative was emptied and must come back as "0" at index 0. Row 1's creative, at
        // index 1*3+0 = 3, becomes "33".
        before.set(0, "0");
        before.set(3, "33");
        assertEquals(before, marks(openPretest(6, "Mathematics")));
    }

    @Test
    public void anErrorStatusOrNoServerNeitherStopsTheScreenNorLeavesTheLoader() throws Exception {
        for (int status : new int[] {500, 0}) {
            // Screen setup runs inside StandIn.serverAnswering for each status, and only the
            // loader going down is checked.
            StandIn.serverAnswering(status, () -> {
                Robolectric.buildActivity(MarksEntry.class).setup();
                assertTrue(status + ": loader down", StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
            });
        }
        MarksEntry screen = Robolectric.buildActivity(MarksEntry.class).setup().get();
        // This screen is built after those runs, and section A is chosen before the remaining
        // choices are made under status 500.
        choose(screen, R.id.sectionSpinner, "A", false);
        StandIn.serverAnswering(500, () -> {
            choose(screen, R.id.classSpinner, "Seven", false);
            choose(screen, R.id.sectionSpinner, "B", false);
            choose(screen, R.id.examSpinner, "Pretest", false);
            // A one-second wait gives any replies time to land before the screen is checked to
            // still be open.
            long end = System.currentTimeMillis() + 1000;
            StandIn.waitFor(() -> System.currentTimeMillis() > end);
            assertFalse(screen.isFinishing());
        });
    }

    @Test
    public void theClassAndExamListsOfASecondLoadAreTheSameAndLeaveTheFirstAsItWas() throws Exception {
        MarksEntry screen = Robolectric.buildActivity(MarksEntry.class).setup().get();
        // A second repository for teacher_id 1 is observed directly. Every getGridStatus call must
        // deliver one more load to the same observer, as the two waits below expect.
        MarksEntryRepository repository = new MarksEntryRepository(screen, new JSONObject().put("teacher_id", "1"));
        List<HashMap<String, ArrayList<String>>> loads = new ArrayList<>();
        repository.getGridStatus().observeForever(loads::add);
        assertTrue(StandIn.waitFor(() -> loads.size() == 1));
        String first = loads.get(0).toString();
        repository.getGridStatus();
        assertTrue(StandIn.waitFor(() -> loads.size() == 2));
        // The first load's printed form must be unchanged once the second arrives, so the second
        // load leaves the first one's maps and lists as they were.
        assertEquals(first, loads.get(0).toString());
        for (String list : new String[] {"classidlist", "classnamelist", "examidlist", "examnamelist"}) {
            // Each of the four lists must be equal between the two loads.
            assertEquals(list, loads.get(0).get(list), loads.get(1).get(list));
        }
    }

    @Test
    public void aMarkEqualToAStudentsIdDoesNotTakeThatStudentsNextMark() {
        MarksEntry update = openPretest(6, "Mathematics");
        List<String> before = marks(update);
        edit(update, 0, "creative", "105"); // Arif's student id, typed by mistake and put right below
        edit(update, 1, "mcq", "22");
        // Row 0's creative is set back to 44 after row 1's mcq changes. The stored marks must be
        // 44 at index 0 and 22 at index 4, with the rest as before.
        edit(update, 0, "creative", "44");
        assertBackOnDashboardWith(submit(update), "Result updated successfully");

        before.set(0, "44");
        before.set(4, "22");
        assertEquals(before, marks(openPretest(6, "Mathematics")));
    }

    @Test
    public void aGridThatComesLateForAnEarlierSubjectLeavesTheMarksBeingTyped() throws Exception {
        // The property is set for this test only and cleared in finally, so later tests run
        // without it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            MarksEntry entry = openPretest(5, "Mathematics");
            Spinner subjects = entry.findViewById(R.id.subjectSpinner);
            View submit = entry.findViewById(R.id.loginBtn);
            // Inside repliesLate, Bangla is picked, and the wait ends once the submit button
            // hides. The returned counter is polled below until it rises above zero.
            AtomicInteger late = StandIn.repliesLate(() -> {
                subjects.setSelection(offered(subjects).indexOf("Bangla"));
                assertTrue("Bangla asked for", StandIn.waitFor(() -> submit.getVisibility() != View.VISIBLE));
            });
            // Mathematics is picked back and a mark typed before the late reply is handled; that
            // mark must survive it.
            choose(entry, R.id.subjectSpinner, "Mathematics", true);
            type(entry, 0, "creative", "41");
            assertTrue("late grid handled", StandIn.waitFor(() -> {
                // Each poll advances the clock a second, so delayed work can run.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return late.get() > 0;
            }));
            ShadowLooper.idleMainLooper();
            assertEquals("41", marks(entry).get(0));
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Taps a dashboard grid item, starts MarksEntry from its intent and picks Six, B, Pretest and the subject. */
    private static MarksEntry openPretest(int gridItem, String subject) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.grid_view_image_text);
        grid.performItemClick(null, gridItem, gridItem);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        MarksEntry screen = Robolectric.buildActivity(MarksEntry.class, next).setup().get();
        choose(screen, R.id.classSpinner, "Six", false);
        Spinner sections = screen.findViewById(R.id.sectionSpinner);
        // Before B is picked, the sections of Six must be exactly the prompt, A and B.
        assertTrue("sections of Six", StandIn.waitFor(() -> sections.getCount() == 3
                && offered(sections).equals(Arrays.asList("Select Section", "A", "B"))));
        choose(screen, R.id.sectionSpinner, "B", false);
        choose(screen, R.id.subjectSpinner, subject, true);
        choose(screen, R.id.examSpinner, "Pretest", true);
        return screen;
    }

    /** Waits until the spinner offers title and selects it; when the choice is new, waits for the grid it loads. */
    private static void choose(Activity screen, int spinnerId, String title, boolean loadsGrid) {
        Spinner spinner = screen.findViewById(spinnerId);
        RecyclerView rows = screen.findViewById(R.id.recycleView);
        // The current adapter is kept, so the grid wait below ends only once a new adapter is set
        // and has rows.
        Object grid = rows.getAdapter();
        // The wait also requires the spinner's count to match its adapter, so the index passed to
        // setSelection is in range.
        assertTrue(title + " offered", StandIn.waitFor(() -> offered(spinner).contains(title)
                && spinner.getCount() == spinner.getAdapter().getCount()));
        // The check happens before selecting: re-choosing the current title loads no new grid, so
        // no grid wait is made.
        boolean changed = !title.equals(spinner.getSelectedItem());
        spinner.setSelection(offered(spinner).indexOf(title));
        StandIn.waitFor(() -> title.equals(spinner.getSelectedItem()));
        if (loadsGrid && changed) {
            assertTrue("grid loaded", StandIn.waitFor(() -> rows.getAdapter() != grid && rows.getChildCount() > 0));
        }
    }

    /** The titles the spinner's adapter holds. */
    private static List<String> offered(Spinner spinner) {
        List<String> titles = new ArrayList<>();
        // A null adapter yields an empty list, so callers keep waiting instead of failing.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return titles;
    }

    private static View row(Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.recycleView);
        // A row that is not laid out gives null here.
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> names(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.recycleView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(screen, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** creative, mcq and practical of each row, as the fields show them. */
    private static List<String> marks(Activity screen) {
        List<String> marks = new ArrayList<>();
        RecyclerView rows = screen.findViewById(R.id.recycleView);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            for (String field : new String[] {"creative", "mcq", "practical"}) {
                // Fields are found by their tag, not by id.
                marks.add(((EditText) row(screen, i).findViewWithTag(field)).getText().toString());
            }
        }
        return marks;
    }

    /** Focuses a mark field and types into it. */
    private static void type(Activity screen, int position, String field, String mark) {
        EditText edit = row(screen, position).findViewWithTag(field);
        // Focus is requested first and must be granted before the mark is typed.
        assertTrue(field + " takes focus", edit.requestFocus());
        edit.setText(mark);
    }

    /** Taps a row's edit icon, then types into the field. */
    private static void edit(Activity screen, int position, String field, String mark) {
        // The row's edit icon is clicked first, and only then is the field focused and typed.
        row(screen, position).findViewById(R.id.editImg).performClick();
        type(screen, position, field, mark);
    }

    private static MarksEntry submit(MarksEntry screen) {
        ShadowToast.reset();
        View button = screen.findViewById(R.id.loginBtn);
        // The submit button has id loginBtn and must be visible before the click.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue("reply shown", StandIn.waitFor(() -> ShadowToast.getLatestToast() != null));
        return screen;
    }

    private static void assertBackOnDashboardWith(MarksEntry screen, String status) {
        assertEquals(status, ShadowToast.getTextOfLatestToast());
        // After a successful submit the screen starts the dashboard and finishes.
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
