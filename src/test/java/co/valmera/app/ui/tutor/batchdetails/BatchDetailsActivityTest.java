/*
 * Robolectric tests that drive BatchDetailsActivity against the stub server from StubServerRule.
 * Each test adds or removes store records, opens a batch by its code through open(), and waits
 * with idleUntil until the lists reach the expected row counts. It then reads rows through row()
 * and text(), and checks toasts and the intents the activity starts. Every test destroys its
 * controller in finally, so the activity is torn down even when an assertion fails.
 */
package co.valmera.app.ui.tutor.batchdetails;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.batch.overview.Timing;
import co.valmera.app.ui.tutor.attendance.AttendanceActivity;
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity;
import stubserver.Store;

import static co.valmera.app.ui.tutor.TutorTestSupport.json;
import static co.valmera.app.ui.tutor.TutorTestSupport.row;
import static co.valmera.app.ui.tutor.TutorTestSupport.shown;
import static co.valmera.app.ui.tutor.TutorTestSupport.signInAsTutor;
import static co.valmera.app.ui.tutor.TutorTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A tutor's batch: the classes of the day with their attendance state, the filter, the row-tap rules, its students and tests. */
@RunWith(RobolectricTestRunner.class)
public class BatchDetailsActivityTest {

    /**
     * JUnit builds a new test object for each test method, so every test gets its own rule
     * instance.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    private ActivityController<BatchDetailsActivity> open(String batchCode) {
        // Runs before setup() so the tutor's preferences are in place when the activity is
        // created, started and resumed.
        signInAsTutor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchDetailsActivity.class)
                .putExtra("PARAM_BATCH_CODE", batchCode);
        return Robolectric.buildActivity(BatchDetailsActivity.class, intent).setup();
    }

    private static void pullToRefresh(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    @Test
    public void classesOfTheDayWithAttendanceStateFilterAndTapRules() {
        // Marks students 102 and 201 present for class 1 of batch 1 on the device's current day,
        // so today's Algebra row shows "Update Attendance" with 2 present, while row 1 has no
        // record and shows "Mark Attendance".
        server.server().store().add("tutorAttendance", json("{batchId: 1, classId: 1, date: '"
                + LocalDate.now() + "', present: [102, 201]}"));
        ActivityController<BatchDetailsActivity> controller = open("mth10a");
        try {
            BatchDetailsActivity activity = controller.get();
            RecyclerView list = shown(activity, R.id.rv_events);
            // The adapter is checked for null first because the list can be on screen before its
            // adapter is set; mth10a has three classes today.
            StubServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
            View algebra = row(list, 0);
            assertEquals("Algebra", text(algebra, R.id.tvHeading));
            assertEquals("09:00 AM - 10:00 AM", text(algebra, R.id.tv_timings));
            assertEquals("Update Attendance", text(algebra, R.id.tv_status));
            assertEquals("Present - 2/4", text(algebra, R.id.tv_present));
            assertEquals("Mark Attendance", text(row(list, 1), R.id.tv_status));

            // A marked class opens attendance with that class.
            algebra.performClick();
            // getNextStartedActivity removes the intent it returns, so later calls see only
            // activities started afterwards.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(AttendanceActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("Algebra", ((Timing) started.getParcelableExtra("PARAM_EVENT")).getSubjectName());

            // MY CLASSES leaves out the co-faculty's Geometry.
            activity.findViewById(R.id.ll_filter).performClick();
            // Runs the posted work that shows the filter dialog, so getLatestDialog returns it.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView filters = ShadowDialog.getLatestDialog().findViewById(R.id.rv_categories);
            // Position 0 of the dialog's list is the MY CLASSES option.
            filters.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The filter drops the co-faculty's Geometry, leaving 2 rows, so Statistics moves up
            // to position 1.
            StubServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 2);
            assertEquals("MY CLASSES", text(activity, R.id.tv_filter));
            assertEquals("Statistics", text(row(list, 1), R.id.tvHeading));

            // The students and the practice tests of the batch; a test opens its question paper.
            ViewPager pager = activity.findViewById(R.id.view_pager_batch_details);
            pager.setCurrentItem(1);
            // The ViewPager may create a page only when it is selected, so shown waits for the
            // students list to exist.
            RecyclerView students = shown(activity, R.id.rv_students);
            StubServerRule.idleUntil(() -> students.getAdapter().getItemCount() == 4);
            assertEquals("Ravi Kumar", text(row(students, 0), R.id.tv_student_name));
            pager.setCurrentItem(2);
            RecyclerView tests = shown(activity, R.id.rv_tests);
            StubServerRule.idleUntil(() -> tests.getAdapter().getItemCount() == 1);
            row(tests, 0).performClick();
            // The tap passes the test as a parcelable under UpdateTestActivity.PARAM_TEST, which
            // is read back to check its name.
            TestBaseModel test = shadowOf(activity).getNextStartedActivity().getParcelableExtra(UpdateTestActivity.PARAM_TEST);
            assertEquals("Linear equations practice", test.getName());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tapRulesWithoutPermissionOrStudents() {
        // A co-owned batch without attendance permission: its classes refuse the tap.
        ActivityController<BatchDetailsActivity> controller = open("art7");
        try {
            RecyclerView list = shown(controller.get(), R.id.rv_events);
            StubServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            View sketching = row(list, 0);
            // With no attendance permission the status label is hidden and the tap shows a toast
            // instead of starting AttendanceActivity.
            assertEquals(View.GONE, sketching.findViewById(R.id.tv_status).getVisibility());
            sketching.performClick();
            assertEquals("You can't take attendance!", ShadowToast.getTextOfLatestToast());
        } finally {
            controller.pause().stop().destroy();
        }
        // Students who joined after the day: no attendance for that day's class.
        controller = open("chem12");
        try {
            RecyclerView list = shown(controller.get(), R.id.rv_events);
            StubServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            row(list, 0).performClick();
            // The toast wording must match character for character, because getTextOfLatestToast
            // is compared with equals.
            assertEquals("You added students after this class hence you can't mark attendance for this class",
                    ShadowToast.getTextOfLatestToast());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void classesPageByFiftyAndAnErrorCanBeRetried() {
        Store store = server.server().store();
        // Seeds 55 classes for batch 7 on days 1 to 7, so all of them fall on today whatever the
        // weekday. Ids run from 101 to 155 and names are zero-padded by %02d; for example, i = 53
        // gives id 153 and "Map work 53".
        for (int i = 1; i <= 55; i++) {
            store.add("tutorBatchClasses", json(String.format("{id: %d, batchId: 7, subjectName: 'Map work %02d',"
                    + " facultyId: 101, days: [1, 2, 3, 4, 5, 6, 7], start: '08:00', end: '09:00'}", 100 + i, i)));
        }
        store.add("tutorBatchStudents", json("{batchId: 7, studentId: 102, joinedDate: '2024-05-10', status: 'ACTIVE'}"));
        ActivityController<BatchDetailsActivity> controller = open("geo10");
        try {
            BatchDetailsActivity activity = controller.get();
            RecyclerView list = shown(activity, R.id.rv_events);
            // The first page holds 50 rows; scrolling to row 49 brings the end of the list into
            // view, which loads the remaining 5.
            StubServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
            list.scrollToPosition(49);
            StubServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 55);
            // A row of the second page opens the class shown there.
            View row = row(list, 52);
            assertEquals("Map work 53", text(row, R.id.tvHeading));
            row.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("Map work 53", ((Timing) started.getParcelableExtra("PARAM_EVENT")).getSubjectName());

            // The batch goes away: the refresh fails with the server's message and shows the empty state.
            JsonObject batch = store.find("tutorBatches", "batchCode", "geo10");
            store.remove("tutorBatches", "batchCode", "geo10");
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
            pullToRefresh(swipe);
            // Waits for the toast carrying the server's error message, which shows the failure has
            // been handled.
            StubServerRule.idleUntil(() -> "Batch not found".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
            // On this failure the empty view shows without its action button.
            assertEquals(View.GONE, activity.findViewById(R.id.empty_button).getVisibility());

            // Back again, a retry lists the classes.
            store.add("tutorBatches", batch);
            pullToRefresh(swipe);
            // After the batch is restored, the refresh loads only the first page again, 50 rows
            // and not 55, so paging starts over.
            StubServerRule.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 50);
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
