/*
 * Drives the Results screen, which lists the students of a class, section and exam, and the
 * ViewResult report of one student, on a screen 1000dp high. Each test stores a teacher id, opens
 * Results through the dashboard's bottom navigation, and changes spinners while polling with
 * StandIn.waitFor until the student list gets a new adapter with the expected rows laid out.
 * Tapping a row with real touch events must start exactly one ViewResult. That report's header
 * fields and subject rows, with their expandable mark breakdowns, are then read as text and
 * compared with fixed values. One test answers with status 500 and checks that both screens stay
 * open and empty.
 */
package com.tool.authentichometeacher;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.View.DashboardActivity;
import com.tool.authentichometeacher.View.Results;
import com.tool.authentichometeacher.View.ViewResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The students of a class, section and exam (Results), and one student's report (ViewResult). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ResultsTest {

    @Before
    public void startServer() {
        // StandIn.start() runs before each test; the teacher is stored per test, since the tests
        // use teacher 3 or teacher 1.
        StandIn.start();
    }

    /** Logs the teacher in, opens the dashboard's result tab and waits for the class list and the first class's sections. */
    private static Results openResults(String teacherId) {
        PreferenceMangement.savePreference(RuntimeEnvironment.getApplication(), "teacher_id", teacherId);
        PreferenceMangement.savePreference(RuntimeEnvironment.getApplication(), "save_login", "1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ViewGroup) dashboard.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Results.class.getName(), intent.getComponent().getClassName());
        Results results = Robolectric.buildActivity(Results.class, intent).setup().get();
        Spinner sections = results.findViewById(R.id.sectionSpinner);
        // Two sections in the section spinner is the sign that the class list and the first
        // class's sections have arrived.
        assertTrue(StandIn.waitFor(() -> sections.getCount() == 2));
        return results;
    }

    /** Chooses an item of a spinner and waits until the student list holds the given number of rows anew. */
    private static RecyclerView choose(Results results, int spinnerId, int position, int rows) {
        RecyclerView list = results.findViewById(R.id.recycleView);
        // The current adapter is kept so that the wait only passes once a new adapter is set; an
        // old adapter with the same count would pass too early.
        Object before = list.getAdapter();
        ((Spinner) results.findViewById(spinnerId)).setSelection(position, false);
        // The child count must match too, so the rows are laid out and not only held by the
        // adapter.
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != before && list.getAdapter() != null
                && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows));
        return list;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row with a real touch, checks that exactly one report opens, and waits until it shows. */
    private static ViewResult tap(Results results, RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // The tap point is the row's centre in the list's coordinates: its left and top plus half
        // its width and height.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 10 ms later at the same point make a tap that goes through the list's
        // own touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        List<Intent> reports = new ArrayList<>();
        // Drains every recorded intent and keeps those for ViewResult; exactly one must be found,
        // so a tap that opens two reports fails.
        for (Intent i; (i = shadowOf(results).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ViewResult.class.getName())) {
                reports.add(i);
            }
        }
        assertEquals(1, reports.size());
        Intent intent = reports.get(0);
        ViewResult report = Robolectric.buildActivity(ViewResult.class, intent).setup().get();
        RecyclerView subjects = report.findViewById(R.id.recycler_view);
        // Each report checked here has four subject rows.
        assertTrue(StandIn.waitFor(() -> subjects.getChildCount() == 4));
        return report;
    }

    /** The header and summary of a report: exam, name, id, class, roll, section, house, total, subject total, grade, GPA, status, position. */
    private static List<String> summary(ViewResult report) {
        List<String> out = new ArrayList<>();
        // Ids are read in the order of the doc comment, so the tenth, classhighestmarksvalue, is
        // compared with the grade, such as "F".
        for (int id : new int[]{R.id.header, R.id.namevalue, R.id.studentidvalue, R.id.classvalue, R.id.rollvalue, R.id.formvalue,
                R.id.houseidvalue, R.id.totalmarksvalue, R.id.subjecttotalvalue, R.id.classhighestmarksvalue,
                R.id.gradepointvalue, R.id.resultstatus, R.id.position}) {
            out.add(text(report, id));
        }
        return out;
    }

    /** The texts of one subject row's views, and its expanded marks as "title=value" after a tap on its toggle. */
    private static List<String> subject(ViewResult report, int row, int... ids) {
        View item = ((RecyclerView) report.findViewById(R.id.recycler_view)).getChildAt(row);
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) item.findViewById(id)).getText().toString());
        }
        // The marks panel's id is worked out from the row: (row + 1) * 10 + 1, so row 2 gives 31.
        // It must start hidden and show after one tap on the toggle.
        View marks = item.findViewById((row + 1) * 10 + 1);
        assertEquals(View.GONE, marks.getVisibility());
        item.findViewById(R.id.toggle_button_section).performClick();
        assertEquals(View.VISIBLE, marks.getVisibility());
        ViewGroup titles = item.findViewById(R.id.expandable_title), values = item.findViewById(R.id.expandable_value);
        List<String> expanded = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            expanded.add(((TextView) titles.getChildAt(i)).getText() + "=" + ((TextView) values.getChildAt(i)).getText());
        }
        // Sorting makes the expected list independent of the order the marks were added, e.g.
        // "CQ=15", "MCQ=10", "Practical=0".
        expanded.sort(null);
        out.addAll(expanded);
        return out;
    }

    @Test
    public void resultTabListsTheStudentsWhoSatTheChosenExamInTheTeachersClasses() {
        Results results = openResults("3");
        Spinner classes = results.findViewById(R.id.classSpinner);
        // Teacher 3 has a single class, Seven.
        assertEquals(1, classes.getCount());
        assertEquals("Seven", classes.getSelectedItem());
        // Exam position 2 lists two students, and the list shows their names with no space and
        // their ids prefixed with "S.No".
        RecyclerView list = choose(results, R.id.examSpinner, 2, 2);
        assertEquals(Arrays.asList("NusratJahan", "ImranKabir"), texts(list, R.id.nameTxt));
        assertEquals(Arrays.asList("S.No2020701", "S.No2020702"), texts(list, R.id.studentno));
        assertEquals(Arrays.asList("1", "2"), texts(list, R.id.roll));

        ((Spinner) results.findViewById(R.id.sectionSpinner)).setSelection(1, false);
        // Changing the section to 1 empties the list: the adapter becomes null and no rows remain.
        assertTrue(StandIn.waitFor(() -> list.getAdapter() == null && list.getChildCount() == 0));
    }

    @Test
    public void anErrorStatusLeavesTheResultListAndTheReportEmptyButOpen() throws Exception {
        PreferenceMangement.savePreference(RuntimeEnvironment.getApplication(), "teacher_id", "1");
        // Both screens are built while the server answers 500; Results gets no intent and the
        // report gets a student id and an exam id.
        StandIn.serverAnswering(500, () -> {
            Results results = Robolectric.buildActivity(Results.class).setup().get();
            ViewResult report = Robolectric.buildActivity(ViewResult.class,
                    new Intent().putExtra("studentid", "103").putExtra("examid", "2")).setup().get();
            // The condition only turns true after one second, so the wait simply gives the replies
            // time to arrive and its result is not checked.
            long end = System.currentTimeMillis() + 1000;
            StandIn.waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(0, ((Spinner) results.findViewById(R.id.classSpinner)).getCount());
            assertEquals(0, ((RecyclerView) report.findViewById(R.id.recycler_view)).getChildCount());
            assertFalse(report.isFinishing());
        });
    }

    @Test
    public void firstTermReportOfAStudentWhoFailedASubject() {
        Results results = openResults("1");
        RecyclerView list = results.findViewById(R.id.recycleView);
        // The first exam's list has three students, and the third row is tapped.
        assertTrue(StandIn.waitFor(() -> list.getChildCount() == 3));
        ViewResult report = tap(results, list, 2);
        assertEquals(Arrays.asList("Half Yearly", "Tanvir Hasan", "103", "Six", "3", "A", "Green", "400.0", "168", "F", "0.00",
                "Failed", "5th"), summary(report));
        // Mathematics is row 2: full marks 100, total 25, class highest 87, grade point 0.00; its
        // breakdown 15 + 10 + 0 gives the total of 25.
        assertEquals(Arrays.asList("Mathematics", "100", "25", "87", "0.00", "CQ=15", "MCQ=10", "Practical=0"),
                subject(report, 2, R.id.subject_name, R.id.full_marks, R.id.subject_total, R.id.class_highest, R.id.grade_point));
        ((RecyclerView) report.findViewById(R.id.recycler_view)).getChildAt(2).findViewById(R.id.toggle_button_section).performClick();
        // A second tap on the toggle hides the panel again; 31 is row 2's panel id from (2 + 1) *
        // 10 + 1.
        assertEquals(View.GONE, report.findViewById(31).getVisibility());
    }

    @Test
    public void annualReportCombinesBothTerms() {
        Results results = openResults("1");
        RecyclerView first = results.findViewById(R.id.recycleView);
        assertTrue(StandIn.waitFor(() -> first.getChildCount() == 3));
        // Exam position 1 is the annual exam, again with three students.
        RecyclerView list = choose(results, R.id.examSpinner, 1, 3);
        ViewResult report = tap(results, list, 0);
        assertEquals(Arrays.asList("Annual", "Rahim Uddin", "101", "Six", "1", "A", "Red", "400.0", "303", "A", "4.12",
                "Passed", "2nd"), summary(report));
        // Annual subject rows also show first-term, term average, grade point, letter grade and a
        // further average; the breakdown 52 + 30 + 0 equals the subject total of 82.
        assertEquals(Arrays.asList("Mathematics", "82", "89", "5.00", "78", "80", "5.00", "A+", "88", "CQ=52", "MCQ=30", "Practical=0"),
                subject(report, 2, R.id.subject_name, R.id.subject_total, R.id.class_highest, R.id.grade_point, R.id.firsttermvalue,
                        R.id.termavgvalue, R.id.gpvalue, R.id.lgvalue, R.id.chavgvalue));
    }

    @Test
    public void pretestReportOfAnotherClass() {
        Results results = openResults("1");
        RecyclerView first = results.findViewById(R.id.recycleView);
        assertTrue(StandIn.waitFor(() -> first.getChildCount() == 3));
        Spinner sections = results.findViewById(R.id.sectionSpinner);
        Object sixSections = sections.getAdapter();
        ((Spinner) results.findViewById(R.id.classSpinner)).setSelection(1, false);
        // The wait compares the adapter with class Six's, so the old two-section adapter cannot
        // pass for Seven's.
        assertTrue(StandIn.waitFor(() -> sections.getAdapter() != sixSections && sections.getCount() == 2));
        RecyclerView list = choose(results, R.id.examSpinner, 2, 2);
        ViewResult report = tap(results, list, 1);
        assertEquals(Arrays.asList("Pretest", "Imran Kabir", "107", "Seven", "2", "A", "Red", "400.0", "275", "A-", "3.75",
                "Passed", "2nd"), summary(report));
        // The breakdown 58 + 34 + 0 equals the Mathematics total of 92.
        assertEquals(Arrays.asList("Mathematics", "92", "92", "5.00", "CQ=58", "MCQ=34", "Practical=0"),
                subject(report, 2, R.id.subject_name, R.id.subject_total, R.id.class_highest, R.id.grade_point));
    }
}
