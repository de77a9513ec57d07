/*
 * Drives the comment, academic calendar and change-password screens under Robolectric. Each screen
 * is reached by clicking a dashboard grid item after a teacher id and a saved-login flag are
 * written to preferences. Before every test StandIn.start runs, and the helpers poll
 * StandIn.waitFor for lists to fill or toasts to appear instead of reading right after setup. The
 * assertions read what a user would see: comment rows laid out in the RecyclerView, the bitmap in
 * the ImageView, the file written under external storage, and toast texts. The password tests then
 * check the change through fresh LoginActivity instances.
 */
package com.tool.authentichometeacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.View.AcademicCalender;
import com.tool.authentichometeacher.View.ChangePassword;
import com.tool.authentichometeacher.View.CommentHere;
import com.tool.authentichometeacher.View.DashboardActivity;
import com.tool.authentichometeacher.View.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments with replies, posting a comment, the academic calendar shown and saved, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class CommentsCalendarPasswordTest {

    /**
     * Runs before each test, so every screen built below finds StandIn started.
     */
    @Before
    public void startServer() {
        StandIn.start();
    }

    /** Logs the teacher in through the preferences, clicks dashboard grid item i and builds the screen it starts (which must be screen). */
    private static <T extends Activity> T openFromGrid(String teacherId, int i, Class<T> screen) {
        // Both preferences are written before the dashboard is built, so it opens as the teacher
        // with that id. Teachers "1" and "3" are given different comment lists below.
        PreferenceMangement.savePreference(RuntimeEnvironment.getApplication(), "teacher_id", teacherId);
        PreferenceMangement.savePreference(RuntimeEnvironment.getApplication(), "save_login", "1");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.grid_view_image_text);
        // The row view is built from the adapter and passed in, so the click has a view to report;
        // position i also serves as the row id. Grid item 1 leads to CommentHere, 2 to
        // AcademicCalender and 3 to ChangePassword in the tests below.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // Fails with both class names if the grid item started another screen. The target is then
        // built from that same intent, so its extras reach the new activity.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The comment rows the screen shows, each as {comment, date line, reply}, once there are at least min. */
    private static List<List<String>> commentRows(Activity screen, int min) {
        RecyclerView list = screen.findViewById(R.id.recycleView);
        List<List<String>> rows = new ArrayList<>();
        // The wait's result is not asserted here. If it times out, fewer than min rows are read
        // and the callers' content checks fail instead.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= min);
        // RecyclerView creates child views only during layout, so it is measured and laid out at
        // 480 x 4000 pixels. The tall height lets every row of these short lists become a child,
        // and only children are read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(Arrays.asList(text(row, R.id.comment), text(row, R.id.commentdate), text(row, R.id.reply)));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Earlier toasts are cleared first, so the wait ends only on a toast raised by this click; its
     * text is returned.
     */
    private static String toastAfterClick(Activity screen, int buttonId) {
        ShadowToast.reset();
        screen.findViewById(buttonId).performClick();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A fresh login screen is built for each call, and the toast its login click raises is
     * returned.
     */
    private static String logIn(String username, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.usernameEdt, username);
        type(login, R.id.passwordEdt, password);
        return toastAfterClick(login, R.id.loginBtn);
    }

    @Test
    public void commentHereListsTheTeachersCommentsWithDatesAndReplies() {
        // Waits until teacher 1's list holds both rows. The later-dated comment comes first, and
        // the comment with no reply shows an empty reply field.
        List<List<String>> rows = commentRows(openFromGrid("1", 1, CommentHere.class), 2);
        assertEquals(Arrays.asList(
                Arrays.asList("Requesting extra chalk and dusters for class Six B.", "Comment date : 2020-06-18", ""),
                Arrays.asList("The projector in room 204 is not working. Please have it repaired before the next class test.",
                        "Comment date : 2020-06-12", "The technician will fix it on Sunday.")), rows);
    }

    @Test
    public void submitPostsTheCommentWhichIsStoredClearedAndListed() {
        Activity screen = openFromGrid("3", 1, CommentHere.class);
        type(screen, R.id.commentbox, "Please send the Seven A attendance sheets.");
        // Teacher 3 is used, so after posting, the top row read below must be the new comment.
        assertEquals("Comments posted successfully...", toastAfterClick(screen, R.id.submitBtn));
        // A successful post clears the comment box.
        assertEquals("", ((EditText) screen.findViewById(R.id.commentbox)).getText().toString());
        assertEquals("Please send the Seven A attendance sheets.", commentRows(screen, 1).get(0).get(0));

        // A second screen opened from the dashboard reloads the list, showing the comment was
        // stored and not only added to the first screen's list. The date is matched by shape
        // alone, because it is the day the test runs.
        List<String> stored = commentRows(openFromGrid("3", 1, CommentHere.class), 1).get(0);
        assertEquals("Please send the Seven A attendance sheets.", stored.get(0));
        assertTrue(stored.get(1).matches("Comment date : \\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void anEmptyCommentIsRefusedByTheScreen() {
        Activity screen = openFromGrid("3", 1, CommentHere.class);
        // Nothing was typed, so the box is empty. The button staying enabled shows the refusal
        // leaves the screen ready for another try.
        assertEquals("Comment field cannot be blank...", toastAfterClick(screen, R.id.submitBtn));
        assertTrue(screen.findViewById(R.id.submitBtn).isEnabled());
    }

    @Test
    public void academicCalendarShowsTheCalendarImageFromTheServersLink() {
        Activity screen = openFromGrid("1", 2, AcademicCalender.class);
        ImageView image = screen.findViewById(R.id.imageView);
        // The progress view turning GONE marks the end of loading. The wait's result is asserted,
        // so a load that never ends fails here rather than at the drawable check.
        assertTrue(StandIn.waitFor(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE));
        Drawable shown = image.getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // stubs/files/academic_calendar.png is 400 x 280; Glide scales it to the view, keeping its shape
        assertTrue(bitmap.getWidth() > 0 && Math.abs(bitmap.getWidth() * 280 - bitmap.getHeight() * 400) <= 400);
        // The textView stays hidden once the image is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.textView).getVisibility());
    }

    @Test
    public void downloadSavesTheCalendarUnderMyAcademicCalendar() throws Exception {
        Activity screen = openFromGrid("1", 2, AcademicCalender.class);
        String toast = toastAfterClick(screen, R.id.downloadProspectus);
        assertEquals("Academic Calendar Downloaded Successfully in MyAcademicCalendar folder...", toast);
        // The saved file must match the file under stubs/files byte for byte, so the download must
        // copy the bytes exactly.
        File saved = new File(Environment.getExternalStorageDirectory(), "MyAcademicCalendar/academic_calendar.png");
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/academic_calendar.png").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadToStorageThatCannotBeWrittenSaysTheCalendarWasNotDownloaded() throws Exception {
        Activity screen = openFromGrid("1", 2, AcademicCalender.class);
        // storage whose path lies under a plain file, so no folder or file can be made there
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempFile("storage", "").resolve("0"));
        // The screen was built before the storage directory was moved, so the move must take
        // effect when the download runs; only the toast text is checked.
        assertEquals("Academic Calendar not downloaded...", toastAfterClick(screen, R.id.downloadProspectus));
    }

    @Test
    public void changePasswordMakesTheNextLogInNeedTheNewOne() {
        // The login checks below use the username rafiq, so they expect the change made for
        // teacher 3 to apply to that account.
        Activity screen = openFromGrid("3", 3, ChangePassword.class);
        type(screen, R.id.oldpassword, "rafiq123");
        type(screen, R.id.newpassword, "rafiq456");
        type(screen, R.id.retypepassword, "rafiq456");
        assertEquals("Password updated successfully...", toastAfterClick(screen, R.id.updatePasswordBtn));

        // Fresh login screens must now refuse the old password and accept the new one.
        assertEquals("Invalid username or password", logIn("rafiq", "rafiq123"));
        assertEquals("Login successful", logIn("rafiq", "rafiq456"));
    }

    @Test
    public void wrongOldPasswordAndDifferentNewPasswordsAreRefused() {
        Activity screen = openFromGrid("3", 3, ChangePassword.class);
        type(screen, R.id.oldpassword, "not-my-password");
        type(screen, R.id.newpassword, "fresh1");
        type(screen, R.id.retypepassword, "fresh1");
        // Here the old password is wrong but the two new ones agree, which gives a different
        // message from the mismatch case below.
        assertEquals("Password not updated...", toastAfterClick(screen, R.id.updatePasswordBtn));

        // Only the retype field changes; the other two keep what was typed above.
        type(screen, R.id.retypepassword, "fresh2");
        assertEquals("new password & retype password does not match...", toastAfterClick(screen, R.id.updatePasswordBtn));
        // fresh1 was never accepted, so logging in with it still fails.
        assertEquals("Invalid username or password", logIn("rafiq", "fresh1"));
    }
}
