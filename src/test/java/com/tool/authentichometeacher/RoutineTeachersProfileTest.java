package com.tool.authentichometeacher;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.View.DashboardActivity;
import com.tool.authentichometeacher.View.LibraryBookHistory;
import com.tool.authentichometeacher.View.LibraryBookSearch;
import com.tool.authentichometeacher.View.MarksEntry;
import com.tool.authentichometeacher.View.NoteList;
import com.tool.authentichometeacher.View.Results;
import com.tool.authentichometeacher.View.Syllabus_List;
import com.tool.authentichometeacher.View.TeacherClassRoutine;
import com.tool.authentichometeacher.View.TeacherList;
import com.tool.authentichometeacher.View.TeacherProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class routine image and its download, the teacher list with dialing, and the own profile. */
@RunWith(RobolectricTestRunner.class)
public class RoutineTeachersProfileTest {

    /** Spinners notify a selection once, on layout, as on a device (Robolectric's default also notifies at once). */
    @Before
    public void logIn() {
        // The property is set before any activity is built in the test, and the After method
        // clears it, because system properties last for the whole JVM and would otherwise reach
        // later test classes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Teacher "1" is the logged-in teacher whose name, designation and photo the profile test
        // expects.
        PreferenceMangement.savePreference(app, "teacher_id", "1");
        PreferenceMangement.savePreference(app, "save_login", "1");
    }

    @After
    public void plainSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Clicks a dashboard bottom-bar tab and builds the screen it starts. */
    private static <T extends Activity> T openTab(int tab, Class<T> screen) {
        // setup() takes the dashboard through create, start and resume, so the bottom bar exists
        // and answers clicks.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ViewGroup) dashboard.findViewById(R.id.bottom_navigation)).getChildAt(tab).performClick();
        // getNextStartedActivity takes the oldest recorded intent, and the assertion fails here if
        // the tab started a different screen first.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the screen from the dashboard's own intent carries over any extras that intent
        // holds.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Spinner entries come from server replies, so this waits until the adapter exists and holds
     * the title before selecting. If the title never appears, the test fails after 15 s.
     */
    private static void choose(Spinner spinner, String title) {
        assertTrue(StandIn.waitFor(() -> spinner.getAdapter() != null && indexOf(spinner, title) >= 0));
        spinner.setSelection(indexOf(spinner, title));
    }

    /**
     * This is a linear scan comparing the title with each adapter item by equals. It returns -1
     * when the title is absent, which the wait in choose treats as not loaded yet.
     */
    private static int indexOf(Spinner spinner, String title) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (title.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the routine tab, waits for the first routine, chooses a class and section, and waits for their colour. */
    private static TeacherClassRoutine routineOf(String classTitle, String sectionTitle, int colour) {
        // Bottom-bar child 2 is the routine tab.
        TeacherClassRoutine routine = openTab(2, TeacherClassRoutine.class);
        ImageView image = routine.findViewById(R.id.imageView);
        // The screen's first routine must arrive before the class and section are changed, so the
        // selections below come after its initial load has been handled.
        assertTrue(StandIn.waitFor(() -> image.getDrawable() instanceof BitmapDrawable));
        choose(routine.findViewById(R.id.classSpinner), classTitle);
        choose(routine.findViewById(R.id.sectionSpinner), sectionTitle);
        // The instance check comes first because centreColour casts the drawable. The colour is an
        // ARGB int, so 0xff1565c0 is opaque blue.
        assertTrue(StandIn.waitFor(() -> image.getDrawable() instanceof BitmapDrawable && centreColour(image) == colour));
        return routine;
    }

    /**
     * Integer division picks the centre, so a 100×60 bitmap is sampled at (50, 30). One pixel is
     * enough because the stub images are solid colours.
     */
    private static int centreColour(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A finger's tap on a list row, which is what the app's RecyclerTouchListener reads. */
    private static void tapRow(RecyclerView list, int position) {
        // findViewByPosition returns only a row that is attached and laid out; for any other row,
        // the lines below fail with a NullPointerException.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The tap point is the row's centre in the list's own coordinates, e.g. left 0 and width
        // 480 give x = 240.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up events are 40 ms apart at the same point, so they read as a short tap
        // with no movement.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void routineTabShowsTheChosenSectionsImage() {
        routineOf("Six", "B", 0xff1565c0); // routine_6_b.png is solid blue
    }

    @Test
    public void downloadButtonAsksForStorageThenSavesTheImageUnderExternalStorage() throws Exception {
        TeacherClassRoutine routine = routineOf("Seven", "A", 0xffe65100); // routine_7_a.png is solid orange
        View save = routine.findViewById(R.id.printRoutine);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(routine).getLastRequestedPermission()
                .requestedPermissions[1]);
        // No toast yet shows that the first click did not try to save.
        assertNull(ShadowToast.getLatestToast());

        // The grant is made on the application's shadow, which is where the permission checks made
        // for the second click are answered.
        shadowOf(routine.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save.performClick();
        assertTrue(StandIn.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Image Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        // The saved file is named after the routine image and compared byte for byte with the stub
        // file, so the app must write the bytes it fetched exactly.
        File saved = new File(Environment.getExternalStorageDirectory(), "routine_7_a.png");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/routine_7_a.png")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void savingToStorageThatCannotBeWrittenSaysTheImageWasNotDownloaded() throws Exception {
        TeacherClassRoutine routine = routineOf("Seven", "A", 0xffe65100);
        shadowOf(routine.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // storage whose path lies under a plain file, so no file can be made there
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempFile("storage", "").resolve("0"));
        // Resolving "0" under a temp file gives a storage path whose parent is a regular file, so
        // creating the image file there fails.
        routine.findViewById(R.id.printRoutine).performClick();
        assertTrue(StandIn.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Image not downloaded...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherListTabListsNumbersAndATapDialsTheChosenTeacher() {
        // Bottom-bar child 3 is the teacher list.
        TeacherList teachers = openTab(3, TeacherList.class);
        RecyclerView list = teachers.findViewById(R.id.recycler_view);
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && list.getChildCount() == 3)); // "All Teachers" comes first
        // Child 1 is the first real teacher, because child 0 is the "All Teachers" row.
        assertEquals("Nasima Akter", text(list.getChildAt(1), R.id.nameTxt));
        assertEquals("01811000002", text(list.getChildAt(1), R.id.phone));

        // Picking one teacher narrows the list to that teacher's single row.
        choose(teachers.findViewById(R.id.teacherSpinner), "Rafiqul Islam");
        assertTrue(StandIn.waitFor(() -> list.getChildCount() == 1));
        // The row shows the number with its 88 prefix, while the dial intent below uses it without
        // the prefix.
        assertEquals("8801911000003", text(list.getChildAt(0), R.id.phone));
        tapRow(list, 0);
        Intent dial = shadowOf(teachers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01911000003", dial.getDataString()); // the country code 88 is dropped
        // The loop takes every intent still recorded, so a second dial started by the one tap
        // fails the test.
        for (Intent more; (more = shadowOf(teachers).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_DIAL, more.getAction()); // one tap, one dial
        }
    }

    @Test
    public void profileTabShowsTheLoggedInTeacherAndDialsTheMobileNumber() {
        // Bottom-bar child 4 is the profile.
        TeacherProfile profile = openTab(4, TeacherProfile.class);
        RecyclerView rows = profile.findViewById(R.id.recycleView);
        // The nine detail rows mark the moment the profile reply has been bound.
        assertTrue(StandIn.waitFor(() -> rows.getChildCount() == 9));
        assertEquals("Abdul Karim", text(profile.getWindow().getDecorView(), R.id.name));
        assertEquals("Senior Teacher", text(profile.getWindow().getDecorView(), R.id.designation));
        assertEquals("B+", text(rows.getChildAt(3), R.id.detailsTxt));
        ImageView photo = profile.findViewById(R.id.imageview_account_profiles);
        // The photo is awaited on its own because it is loaded apart from the detail rows.
        assertTrue(StandIn.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable));
        assertEquals(0xff00796b, centreColour(photo)); // teacher.png is solid teal

        // Row 6 is the mobile number. The click goes to its details text, which is the view this
        // test expects to dial.
        View mobile = rows.getChildAt(6);
        assertEquals("Mobile Number", text(mobile, R.id.nameTxt));
        mobile.findViewById(R.id.detailsTxt).performClick();
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01711000001", dial.getDataString());
    }

    @Test
    public void aLateListOfAnEarlierTeacherIsNotAddedToTheChosenTeachers() throws Exception {
        TeacherList teachers = openTab(3, TeacherList.class);
        RecyclerView list = teachers.findViewById(R.id.recycler_view);
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3));
        Spinner spinner = teachers.findViewById(R.id.teacherSpinner);
        // Inside this block the app's replies are posted one second ahead on the main looper's
        // clock. idleMainLooper() with no duration runs only tasks that are already due, so
        // Nasima's reply stays queued.
        AtomicInteger late = StandIn.repliesLate(() -> {
            choose(spinner, "Nasima Akter");
            // A null adapter shows that the screen cleared the list as soon as Nasima was chosen,
            // before any reply came.
            assertTrue(StandIn.waitFor(() -> list.getAdapter() == null));
        });
        // The app's own client is back in place here, so Rafiqul's reply arrives at once.
        choose(spinner, "Rafiqul Islam");
        assertTrue(StandIn.waitFor(() -> list.getChildCount() == 1));
        assertTrue(StandIn.waitFor(() -> {
            // Each round moves the main looper's clock forward one second, which lets the
            // held-back reply run and bump the counter.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return late.get() > 0;
        }));
        // This runs anything the late reply posted before the rows are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("8801911000003", text(list.getChildAt(0), R.id.phone));
    }

    @Test
    public void volumeKeysGoOnToTheSystemOnScreensThatHandleBack() {
        for (Class<? extends Activity> screen : Arrays.asList(TeacherProfile.class, TeacherList.class, Results.class,
                NoteList.class, MarksEntry.class, Syllabus_List.class, LibraryBookSearch.class, LibraryBookHistory.class)) {
            // Each screen is built with no intent extras.
            Activity shown = Robolectric.buildActivity(screen).setup().get();
            // False from dispatchKeyEvent means the key was not used, and isFinishing() staying
            // false means the screen did not treat volume up as back.
            assertFalse(screen.getSimpleName(), shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            assertFalse(screen.getSimpleName(), shown.isFinishing());
        }
    }
}
