/*
 * Exercises the dashboard and the screens reached from it: logout, the notices ticker on the
 * dashboard and on Seemore, the exit confirmation dialog, and the bottom bar and back keys of the
 * dashboard, profile, list, results and routine screens. The @Before hook starts StandIn, grants
 * storage read and write permissions and saves a login for teacher 1, so each DashboardActivity
 * opens logged in. Navigation is checked through next, which takes the intent a screen started and
 * asserts whether that screen is finishing. Each target is then built from that very intent, so
 * its extras carry on. GraphicsMode NATIVE is set, and the ticker test reads line counts from a
 * notice's text layout.
 */
package com.tool.authentichometeacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.View.DashboardActivity;
import com.tool.authentichometeacher.View.LoginActivity;
import com.tool.authentichometeacher.View.Results;
import com.tool.authentichometeacher.View.Seemore;
import com.tool.authentichometeacher.View.StudentProfile;
import com.tool.authentichometeacher.View.TeacherClassRoutine;
import com.tool.authentichometeacher.View.TeacherList;
import com.tool.authentichometeacher.View.TeacherProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out, notices ticker, all notices, exit confirmation, bottom bar and back keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {

    @Before
    public void logIn() {
        StandIn.start();
        // A bare Activity, never set up, supplies the Application for the permission grant and the
        // Context for the preferences.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        shadowOf(any.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceMangement.savePreference(any, "teacher_id", "1");
        PreferenceMangement.savePreference(any, "save_login", "1");
    }

    /**
     * A null intent is passed wherever the screen is opened without extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent the screen started next; asserts its target and that the screen is closing or not. */
    private static Intent next(Activity from, Class<?> target, boolean finishing) {
        // Taking the intent removes it from the shadow's list of started activities, so a later
        // call sees only starts made after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        assertEquals(finishing, from.isFinishing());
        return intent;
    }

    private static Intent tab(Activity screen, int position, Class<?> target, boolean finishing) {
        ((ViewGroup) screen.findViewById(R.id.bottom_navigation)).getChildAt(position).performClick();
        return next(screen, target, finishing);
    }

    private static void backKey(Activity screen) {
        // Only ACTION_DOWN is sent, and the screens react to it without a matching ACTION_UP.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void logoutForgetsTheLoginAndTheNextStartShowsTheForm() {
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        dashboard.findViewById(R.id.logout).performClick();
        next(dashboard, LoginActivity.class, true);
        // Logout sets save_login to "0". That is why the login screen built next starts nothing
        // and keeps its form.
        assertEquals("0", PreferenceMangement.getPreference(dashboard, "save_login"));

        LoginActivity login = open(LoginActivity.class, null);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginBtn).getVisibility());
    }

    @Test
    public void tickerShowsEveryNoticeShortenedWithItsExpandWordAndMovesByItself() {
        // Frames follow the clock, as on a device, so the slow ticker can be watched while it moves.
        // The clock moves while the notices are awaited: a layout pending for the next frame holds
        // the reply back.
        ShadowChoreographer.setPaused(true);
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        RecyclerView ticker = dashboard.findViewById(R.id.rec_scroll_stock);
        // Each poll moves the paused clock by 16 ms, about one frame, so pending layouts run and
        // the notices can arrive. The wait ends once three notices are bound.
        assertTrue(StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return ticker.getAdapter() != null && ticker.getAdapter().getItemCount() == 3;
        }));
        // Another 100 ms lets the first rows lay out before they are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        View first = ticker.getChildAt(0);
        assertEquals("Eid Vacation", text(first, R.id.title));
        assertEquals("2020-07-20 12:00:00", text(first, R.id.datetime));
        TextView notice = first.findViewById(R.id.subtitle);
        String shortened = notice.getText().toString();
        // The shortened text is also the assertion message, so a failure shows what was displayed.
        assertTrue(shortened, shortened.startsWith("The school remains closed from 28 July") && shortened.endsWith("... See More"));
        // The shortened notice must fill exactly two lines of its layout.
        assertEquals(2, notice.getLayout().getLineCount());
        Spanned spanned = (Spanned) notice.getText();
        // Clicking the first ClickableSpan, the See More word, expands the notice to its full text
        // ending in See Less.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(notice);
        assertEquals("The school remains closed from 28 July to 6 August 2020 for Eid-ul-Adha. "
                + "Classes resume on Sunday, 9 August 2020. See Less", notice.getText().toString());

        // One loop, one notice a step: the first 2 s step stays on the first notice, the next
        // heads for the second, then the third, where the ticker comes to rest.
        LinearLayoutManager steps = (LinearLayoutManager) ticker.getLayoutManager();
        List<Integer> shown = new ArrayList<>();
        // The clock advances in 100 ms steps to just under 30 s. Each change of the first visible
        // position is recorded once, so repeats of the same notice add nothing.
        for (int ms = 100; ms < 30000; ms += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Until 3500 ms the ticker must not be scrolling at all; after that, scrolling is
            // allowed.
            assertTrue(ms > 3500 || ticker.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            // The stored Integer is unboxed against the int position, so positions compare by
            // value.
            if (shown.isEmpty() || shown.get(shown.size() - 1) != steps.findFirstVisibleItemPosition()) {
                shown.add(steps.findFirstVisibleItemPosition());
            }
        }
        // Exactly 0, 1, 2 in order means the ticker never went back or skipped a notice.
        assertEquals(Arrays.asList(0, 1, 2), shown);
        // At rest the third notice sits flush with the left edge and is still shortened.
        assertEquals(0, ticker.getChildAt(0).getLeft());
        assertEquals("Half Yearly Examination Schedule", text(ticker.getChildAt(0), R.id.title));
        assertTrue(text(ticker.getChildAt(0), R.id.subtitle).endsWith("... See More"));
    }

    @Test
    public void seeMoreOpensEveryNoticeAndItsBackImageReturnsHome() {
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        dashboard.findViewById(R.id.seemore).performClick();
        // Seemore is built from the intent the dashboard started, and the dashboard finishes as it
        // goes.
        Seemore all = open(Seemore.class, next(dashboard, Seemore.class, true));
        RecyclerView list = all.findViewById(R.id.rec_scroll_stock);
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        // Idling the main looper lets the rows lay out before child 0 is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Eid Vacation", text(list.getChildAt(0), R.id.title));
        // Scrolling by one full list width brings the next notice to child 0, so each notice spans
        // the whole width.
        list.scrollBy(list.getWidth(), 0);
        assertEquals("Parent-Teacher Meeting", text(list.getChildAt(0), R.id.title));
        list.scrollBy(list.getWidth(), 0);
        assertEquals("Half Yearly Examination Schedule", text(list.getChildAt(0), R.id.title));

        // Seemore's back image finishes it and starts the dashboard again.
        all.findViewById(R.id.backImg).performClick();
        next(all, DashboardActivity.class, true);
    }

    /** Both notice tickers step while their screen is up and stop once it is left and destroyed. */
    @Test
    public void eachTickerLoopEndsWithItsScreen() throws Exception {
        // Both screens are set up together, so their tickers run side by side.
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        ActivityController<Seemore> all = Robolectric.buildActivity(Seemore.class).setup();
        for (ActivityController<? extends Activity> screen : Arrays.asList(home, all)) {
            RecyclerView ticker = screen.get().findViewById(R.id.rec_scroll_stock);
            assertTrue(StandIn.waitFor(() -> ticker.getAdapter() != null && ticker.getAdapter().getItemCount() == 3));
        }
        // Five seconds of clock must let each ticker grow scrollCount above zero, as checked
        // below.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The seemore click and the back image click make each screen leave before it is
        // destroyed.
        home.get().findViewById(R.id.seemore).performClick();
        all.get().findViewById(R.id.backImg).performClick();
        for (ActivityController<? extends Activity> screen : Arrays.asList(home, all)) {
            // The private scrollCount field is read by reflection on each screen's own class.
            Field steps = screen.get().getClass().getDeclaredField("scrollCount");
            steps.setAccessible(true);
            assertTrue(steps.getInt(screen.get()) > 0);
            screen.pause().stop().destroy();
            // The count is taken after destroy. Ten more seconds of clock must leave it unchanged,
            // so no step runs once the screen is gone.
            int left = steps.getInt(screen.get());
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(left, steps.getInt(screen.get()));
        }
    }

    @Test
    public void backKeyAsksToConfirmExitAndOnlyYesCloses() {
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        // Negative, neutral and positive are tried in that order on the same dashboard, so the
        // first two must leave it open for the next round.
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        for (int button : buttons) {
            backKey(dashboard);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Confirm Exit..!!!", shadowOf(dialog).getTitle().toString());
            // The dialog cannot be cancelled, so only a button closes it.
            assertFalse(shadowOf(dialog).isCancelable());
            assertFalse(dashboard.isFinishing());
            dialog.getButton(button).performClick();
            // Idling runs the dismissal before isShowing is checked.
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            // Only the positive button finishes the dashboard.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, dashboard.isFinishing());
        }
        // Exiting starts no other screen.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void dashboardTabsOpenEachScreenWithItsExtrasAndEachComesBackHome() {
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        ((ViewGroup) dashboard.findViewById(R.id.bottom_navigation)).getChildAt(0).performClick();
        // Tab 0 is the screen already shown, so it starts nothing and the dashboard stays open.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertFalse(dashboard.isFinishing());

        Intent toResults = tab(dashboard, 1, Results.class, true);
        // From the dashboard, Results and the routine get activity_code "66". TeacherList gets
        // secret_code 3 and TeacherProfile gets 1; the default of 0 makes a missing extra fail.
        assertEquals("66", toResults.getStringExtra("activity_code"));
        Results results = open(Results.class, toResults);
        results.findViewById(R.id.backImg).performClick();
        next(results, DashboardActivity.class, true);

        // The dashboard finished on the previous tab, so a new one is built for each.
        Intent toRoutine = tab(open(DashboardActivity.class, null), 2, TeacherClassRoutine.class, true);
        assertEquals("66", toRoutine.getStringExtra("activity_code"));
        TeacherClassRoutine routine = open(TeacherClassRoutine.class, toRoutine);
        backKey(routine);
        next(routine, DashboardActivity.class, true);

        Intent toTeachers = tab(open(DashboardActivity.class, null), 3, TeacherList.class, true);
        assertEquals(3, toTeachers.getIntExtra("secret_code", 0));
        TeacherList teachers = open(TeacherList.class, toTeachers);
        teachers.findViewById(R.id.backImg).performClick();
        next(teachers, DashboardActivity.class, true);

        Intent toProfile = tab(open(DashboardActivity.class, null), 4, TeacherProfile.class, true);
        assertEquals(1, toProfile.getIntExtra("secret_code", 0));
        TeacherProfile profile = open(TeacherProfile.class, toProfile);
        // From the teacher profile the list gets secret_code 1, and its back key returns to the
        // profile rather than the dashboard. The profile's own back key then returns home.
        Intent toList = tab(profile, 3, TeacherList.class, true);
        assertEquals(1, toList.getIntExtra("secret_code", 0));
        TeacherList list = open(TeacherList.class, toList);
        backKey(list);
        profile = open(TeacherProfile.class, next(list, TeacherProfile.class, true));
        backKey(profile);
        next(profile, DashboardActivity.class, true);
    }

    @Test
    public void studentAndTeacherProfileBarsAndBackKeysReturnToTheStudent() {
        // These are the extras StudentProfile is opened with: id 102, secret_code 4 and position
        // 0. The same intent is reused for every fresh StudentProfile below.
        Intent fromStudentList = new Intent().putExtra("id", "102").putExtra("secret_code", 4).putExtra("position", 0);
        Intent toTeachers = tab(open(StudentProfile.class, fromStudentList), 3, TeacherList.class, true);
        // From a student profile the list gets activity_code "33", and its back key leads back to
        // StudentProfile.
        assertEquals("33", toTeachers.getStringExtra("activity_code"));
        TeacherList list = open(TeacherList.class, toTeachers);
        backKey(list);
        StudentProfile student = open(StudentProfile.class, next(list, StudentProfile.class, true));
        // The rebuilt profile must show student 102's name, so the id came back through the intent
        // TeacherList started.
        assertTrue(StandIn.waitFor(() -> text(student.getWindow().getDecorView(), R.id.name).equals("Fatema Khatun")));

        Intent toProfile = tab(student, 4, TeacherProfile.class, true);
        assertEquals("102", toProfile.getStringExtra("id"));
        TeacherProfile profile = open(TeacherProfile.class, toProfile);
        // Results opened from this profile leaves the profile open (finishing is false) and gets
        // activity_code "00". Its back image only finishes it and starts nothing.
        Results results = open(Results.class, tab(profile, 1, Results.class, false));
        assertEquals("00", results.getIntent().getStringExtra("activity_code"));
        results.findViewById(R.id.backImg).performClick();
        assertTrue(results.isFinishing());
        assertNull(shadowOf(results).getNextStartedActivity());

        Intent toList = tab(profile, 3, TeacherList.class, true);
        // This time the list gets secret_code 2. Its back image returns to TeacherProfile, and the
        // profile's back image returns to the student with id 102.
        assertEquals(2, toList.getIntExtra("secret_code", 0));
        list = open(TeacherList.class, toList);
        list.findViewById(R.id.backImg).performClick();
        profile = open(TeacherProfile.class, next(list, TeacherProfile.class, true));
        profile.findViewById(R.id.backImg).performClick();
        assertEquals("102", next(profile, StudentProfile.class, true).getStringExtra("id"));

        // Results and the routine opened from a student profile get activity_code "77", and tab 0
        // goes to the dashboard.
        assertEquals("77", tab(open(StudentProfile.class, fromStudentList), 1, Results.class, true).getStringExtra("activity_code"));
        assertEquals("77", tab(open(StudentProfile.class, fromStudentList), 2, TeacherClassRoutine.class, true).getStringExtra("activity_code"));
        tab(open(StudentProfile.class, fromStudentList), 0, DashboardActivity.class, true);
        StudentProfile last = open(StudentProfile.class, fromStudentList);
        // The student profile's back key finishes it and starts nothing.
        backKey(last);
        assertTrue(last.isFinishing());
        assertNull(shadowOf(last).getNextStartedActivity());
    }
}
