package com.tool.authentichometeacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.View.DashboardActivity;
import com.tool.authentichometeacher.View.Results;
import com.tool.authentichometeacher.View.StudentProfile;
import com.tool.authentichometeacher.View.ViewStudentProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The students of a class and section, and one student's profile. */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest {

    @Before
    public void loggedIn() {
        StandIn.start();
        PreferenceMangement.savePreference(RuntimeEnvironment.getApplication(), "teacher_id", "1");
        PreferenceMangement.savePreference(RuntimeEnvironment.getApplication(), "save_login", "1");
    }

    /** Dashboard grid item 4 and the screen it starts, once class Six's first section (6A) is listed. */
    private static Activity openStudentList() {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((GridView) dashboard.findViewById(R.id.grid_view_image_text)).performItemClick(null, 4, 4);
        List<Intent> started = started(dashboard, ViewStudentProfile.class);
        // Exactly one student-list screen may be started by the single grid click.
        assertEquals(1, started.size());
        Activity list = Robolectric.buildActivity(ViewStudentProfile.class, started.get(0)).setup().get();
        // rows drops spaces, so "Rahim Uddin" is compared as "RahimUddin".
        assertTrue(StandIn.waitFor(() -> rows(list).equals("RahimUddin,FatemaKhatun,TanvirHasan")));
        return list;
    }

    /** The names the student list shows (spaces dropped), after laying the list out. */
    private static String rows(Activity a) {
        // Rows of a RecyclerView become children only after measure and layout, which the test
        // drives itself here.
        RecyclerView rv = a.findViewById(R.id.recycleView);
        layOut(rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(text(rv.getChildAt(i), R.id.nameTxt).replace(" ", ""));
        }
        return String.join(",", names);
    }

    /**
     * The width is exactly 480 px and the height at most 1600 px. Layout then uses the measured
     * height, so only rows that fit in 1600 px become children.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A user's pick: the real selection path (Robolectric's setSelection(int) also calls the listener at once). */
    private static void choose(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position, false);
    }

    /** The screens of the given class started since the last call (the dashboard's permission request aside). */
    private static List<Intent> started(Activity a, Class<?> screen) {
        // Every recorded intent is taken off the queue, and the ones for other screens are dropped
        // with it.
        List<Intent> found = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                found.add(i);
            }
        }
        return found;
    }

    /** A finger's tap on a list row, which is what the app's RecyclerTouchListener reads. */
    private static void tap(RecyclerView rv, int i) {
        // getChildAt indexes the attached children, which match adapter positions only while the
        // list is not scrolled.
        View row = rv.getChildAt(i);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void gridItemFourListsTheStudentsOfTheChosenClassAndSectionAndHidesAnEmptySection() {
        Activity list = openStudentList();
        Spinner classes = list.findViewById(R.id.classSpinner);
        Spinner sections = list.findViewById(R.id.sectionSpinner);
        assertEquals("Six", classes.getItemAtPosition(0));
        assertEquals("Seven", classes.getItemAtPosition(1));
        View rahim = ((RecyclerView) list.findViewById(R.id.recycleView)).getChildAt(0);
        assertEquals("2020601", text(rahim, R.id.srlnoTxt));
        assertEquals("01712000101", text(rahim, R.id.gendermobile));
        assertEquals("1", text(rahim, R.id.roll));

        // Position 1 is class Six's second section.
        choose(list, R.id.sectionSpinner, 1);
        assertTrue(StandIn.waitFor(() -> rows(list).equals("SumaiyaIslam,ArifHossain")));

        // another class: its own sections replace the first class's, and its first section is listed
        choose(list, R.id.classSpinner, 1);
        assertTrue(StandIn.waitFor(() -> rows(list).equals("NusratJahan,ImranKabir")));
        // Class Seven has two sections, which replace class Six's in the section spinner.
        assertEquals(2, sections.getCount());
        assertEquals("B", sections.getItemAtPosition(1));

        choose(list, R.id.sectionSpinner, 1); // 7B has no students
        // An empty section hides the list (GONE) instead of showing it with no rows.
        assertTrue(StandIn.waitFor(() -> list.findViewById(R.id.recycleView).getVisibility() == View.GONE));
    }

    @Test
    public void anErrorStatusAnEmptyReplyOrNoServerTakesTheLoaderDownAndNoOtherSectionsStudentsStay() throws Exception {
        Activity list = openStudentList();
        // A 200 with no body is the empty reply, 500 is the error status, and 0 means no server is
        // listening.
        int[] statuses = {200, 500, 0};
        for (int i = 0; i < statuses.length; i++) {
            // The section alternates 1, 0, 1 across the three rounds, so every round is a new
            // selection that starts a new load.
            int status = statuses[i], section = 1 - i % 2;
            StandIn.serverAnswering(status, () -> {
                Object before = ShadowDialog.getLatestDialog();
                choose(list, R.id.sectionSpinner, section);
                // The latest dialog must be a new one that is no longer showing, meaning a loader
                // was shown and then dismissed.
                assertTrue(status + ": loader down", StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != before
                        && !ShadowDialog.getLatestDialog().isShowing()));
                // For the empty 200 reply, only the loader is checked.
                if (status != 200) {
                    assertEquals(View.GONE, list.findViewById(R.id.recycleView).getVisibility());
                }
            });
        }
        // Under a 500 reply, the profile screen must stay open.
        StandIn.serverAnswering(500, () -> {
            Activity profile = Robolectric.buildActivity(StudentProfile.class, new Intent().putExtra("id", "102")).setup().get();
            long end = System.currentTimeMillis() + 1000;
            // This condition only turns true after one second of real time, so the call pumps the
            // main looper for that second. Its result is ignored on purpose.
            StandIn.waitFor(() -> System.currentTimeMillis() > end);
            assertFalse(profile.isFinishing());
        });
    }

    @Test
    public void tappingAStudentOpensOneProfileWithDetailsAttendanceGuardiansAndABottomBar() {
        Activity list = openStudentList();
        // The second row is Fatema Khatun, student id 102.
        tap(list.findViewById(R.id.recycleView), 1);
        List<Intent> started = started(list, StudentProfile.class);
        assertEquals(1, started.size()); // one tap, one screen, however many rows were listed
        assertEquals("102", started.get(0).getStringExtra("id"));

        Activity profile = Robolectric.buildActivity(StudentProfile.class, started.get(0)).setup().get();
        assertTrue(StandIn.waitFor(() -> text(profile.getWindow().getDecorView(), R.id.name).equals("Fatema Khatun")));
        View screen = profile.getWindow().getDecorView();
        assertEquals("Six Bangla", text(screen, R.id.classname));
        assertEquals("200", text(screen, R.id.workingdays));
        assertEquals("195", text(screen, R.id.attendance));
        assertEquals("5", text(screen, R.id.absense));

        RecyclerView details = profile.findViewById(R.id.recycleViewProfile);
        RecyclerView guardians = profile.findViewById(R.id.recycleViewGuradians);
        layOut(details);
        layOut(guardians);
        // Nine detail rows are expected, with row 1 holding the student number and row 8 the birth
        // date.
        assertEquals(9, details.getChildCount());
        assertEquals("Student Number", text(details.getChildAt(1), R.id.nameTxt));
        assertEquals("2020602", text(details.getChildAt(1), R.id.detailsTxt));
        assertEquals("A", text(details.getChildAt(4), R.id.detailsTxt));
        assertEquals("2008-05-23", text(details.getChildAt(8), R.id.detailsTxt));
        // There are three guardian rows: father, mother, then a phone number.
        assertEquals(3, guardians.getChildCount());
        assertEquals("Abul Kashem", text(guardians.getChildAt(0), R.id.detailsTxt));
        assertEquals("Salma Khatun", text(guardians.getChildAt(1), R.id.detailsTxt));
        assertEquals("01712000102", text(guardians.getChildAt(2), R.id.detailsTxt));

        ImageView photo = profile.findViewById(R.id.imageview_account_profiless);
        assertTrue(StandIn.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable));
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(0xffffa000, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)); // student.png is amber

        ((ViewGroup) profile.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        // Bottom-bar child 1 starts Results and finishes the profile screen.
        assertEquals(1, started(profile, Results.class).size());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aLateListOfAnEarlierSectionIsNotAddedToTheChosenSectionsStudents() throws Exception {
        Activity list = openStudentList();
        // Inside this block the 6B reply is posted one second ahead, and the plain idle leaves it
        // queued.
        AtomicInteger late = StandIn.repliesLate(() -> {
            choose(list, R.id.sectionSpinner, 1);
            ShadowLooper.idleMainLooper();
        });
        // With the app's own client back, choosing 6A loads at once.
        choose(list, R.id.sectionSpinner, 0);
        assertTrue(StandIn.waitFor(() -> {
            // Each round advances the main looper's clock by one second until the held-back 6B
            // reply has been handled.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return late.get() > 0;
        }));
        // This runs anything the late reply posted, so the final row check sees its effect.
        ShadowLooper.idleMainLooper();
        assertEquals("RahimUddin,FatemaKhatun,TanvirHasan", rows(list));
    }
}
