/*
 * Drives the course page and its content screens against the stub server. It signs in through
 * CourseDetailTest's helpers, then clicks real views. Activities are chained: each started intent
 * is taken from the previous activity's shadow and built with launch, which records its controller
 * so close can tear every one down afterwards. Loads are asynchronous, so adapter counts and view
 * texts are polled with idleUntil. row forces a layout so that a view holder exists before it is
 * clicked. The tests cover folder paging and search, player launches, offline download, accepting
 * updates, and live-recording paging and search.
 */
package co.valmera.app.ui.common.videostore.batchdetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.ui.common.jwplayer.JWPlayerActivity;

import static co.valmera.app.StubServerRule.idleUntil;
import static co.valmera.app.ui.common.videostore.batchdetail.CourseDetailTest.count;
import static co.valmera.app.ui.common.videostore.batchdetail.CourseDetailTest.signIn;
import static co.valmera.app.ui.common.videostore.batchdetail.CourseDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's content (ContentActivity), its pending updates and its live-class recordings. */
@RunWith(RobolectricTestRunner.class)
public class CourseContentTest {

    /**
     * Each test gets its own stub server, and tests read its store to check what a click wrote.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Controllers of every activity this test launched, in launch order, so that close can shut
     * them all down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        // Pausing, stopping and destroying each controller keeps no activity running into the next
        // test.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * setup() runs create, start and resume, so the returned activity is visible and has already
     * issued its first requests.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Sign-in comes before the launch so the page is created for that user. The wait on the name
     * view makes the course the test works on loaded before anything is clicked.
     */
    private OnlineBatchDetailActivity openCourse(String token, int userId, String type) {
        signIn(token, userId, type);
        OnlineBatchDetailActivity course = launch(OnlineBatchDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class)
                        .putExtra("PARAM_COURSE_NAME", "Algebra Foundations").putExtra("PARAM_COURSE_ID", 1));
        idleUntil(() -> "Algebra Foundations".equals(text(course, R.id.tv_course_name)));
        return course;
    }

    /**
     * Position 1 is the recordings tab and position 2 the updates tab, as the tests below use
     * them.
     */
    private static void showTab(Activity host, int position) {
        ((TabLayout) host.findViewById(R.id.tabs_course_detail)).getTabAt(position).select();
    }

    /**
     * Without a measure and layout pass, Robolectric binds no holders, and
     * findViewHolderForAdapterPosition would return null. The exact 1000x4000 size gives the list
     * a fixed window to bind into. A position that still has no holder throws a
     * NullPointerException on itemView.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row, as a user reaching the end of the list. */
    private static void scrollToEnd(RecyclerView list) {
        // Laying out once first gives scrollBy bound children to move. The 100_000 px scroll
        // overshoots any list, and RecyclerView clamps it at the last row.
        row(list, 0);
        list.scrollBy(0, 100_000);
    }

    /**
     * The root lists 5 entries, and row 0 is folder 101. The folder loads a first page of 10,
     * reaching the end fetches the rest for 12, and "slope" narrows the list to one lesson.
     */
    @Test
    public void allContentListsAFolderPagesSearchesAndOpensSubfolders() {
        OnlineBatchDetailActivity course = openCourse(StubServerRule.STUDENT_TOKEN, 102, "STUDENT");
        course.findViewById(R.id.btn_view_content).performClick();
        ContentActivity root = launch(ContentActivity.class, shadowOf(course).getNextStartedActivity());
        RecyclerView rootList = root.findViewById(R.id.rv_content);
        idleUntil(() -> count(rootList) == 5);
        assertEquals("Welcome to Algebra", text(root, R.id.tv_title));

        row(rootList, 0).performClick();
        Intent folderIntent = shadowOf(root).getNextStartedActivity();
        assertEquals(101, folderIntent.getIntExtra("PARAM_FOLDER_ID", -1));
        ContentActivity folder = launch(ContentActivity.class, folderIntent);
        RecyclerView lessons = folder.findViewById(R.id.rv_content);
        idleUntil(() -> count(lessons) == 10);
        // Only reaching the end asks for the next page, so the count moves from 10 to 12 after
        // this scroll.
        scrollToEnd(lessons);
        idleUntil(() -> count(lessons) == 12);

        SearchView search = folder.findViewById(R.id.search_view);
        // The search view is expanded first, as a user tapping it would do. Passing false to
        // setQuery changes the text without submitting, and that alone must filter the list.
        search.setIconified(false);
        search.setQuery("slope", false);
        idleUntil(() -> count(lessons) == 1);
        assertEquals("Lesson 1.6: Slope and intercept", ((TextView) row(lessons, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    /** The player {@code from} opened, handed no seek and no restricted duration. */
    private static void assertPlaysWithNoSeek(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call checks only the
        // activity started since the previous check.
        Intent player = shadowOf(from).getNextStartedActivity();
        assertEquals(JWPlayerActivity.class.getName(), player.getComponent().getClassName());
        // getSerializableExtra returns null when the extra is absent, so both nulls mean the
        // player starts from the beginning and without a time limit.
        assertNull(player.getSerializableExtra("PARAM_LAST_SEEK"));
        assertNull(player.getSerializableExtra("PARAM_RESTRICT_DURATION"));
    }

    @Test
    public void aVideoWithNoSeekPlaysFromFreeContentRecordingsUpdatesAndAFolder() {
        OnlineBatchDetailActivity course = openCourse(StubServerRule.TUTOR_TOKEN, 101, "TUTOR");
        row(course.findViewById(R.id.rvFreeContent), 0).findViewById(R.id.iv_thumbnail).performClick();
        assertPlaysWithNoSeek(course);

        showTab(course, 1);
        RecyclerView recordings = course.findViewById(R.id.rv_list);
        idleUntil(() -> count(recordings) == 10);
        row(recordings, 1).performClick(); // the newest JW recording
        assertPlaysWithNoSeek(course);

        showTab(course, 2);
        // The updates list belongs to the fragment tagged "updates". requireView throws if that
        // fragment has no view yet, so the tab must be shown first.
        RecyclerView updates = course.getSupportFragmentManager().findFragmentByTag("updates").requireView().findViewById(R.id.rv_content_updates);
        idleUntil(() -> count(updates) == 3);
        row(updates, 0).performClick();
        assertPlaysWithNoSeek(course);

        course.findViewById(R.id.btn_view_content).performClick();
        ContentActivity root = launch(ContentActivity.class, shadowOf(course).getNextStartedActivity());
        RecyclerView rootList = root.findViewById(R.id.rv_content);
        idleUntil(() -> count(rootList) == 5);
        // Row 0 of the root is a folder, so row 2 is used for its video thumbnail.
        row(rootList, 2).findViewById(R.id.iv_thumbnail).performClick();
        assertPlaysWithNoSeek(root);
    }

    @Test
    public void aVideoIsDownloadedForOfflineUse() {
        openCourse(StubServerRule.STUDENT_TOKEN, 102, "STUDENT");
        // ContentActivity is opened directly on folder 101 with an amount extra, without going
        // through the course page's button.
        ContentActivity folder = launch(ContentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("PARAM_COURSE_ID", 1).putExtra("PARAM_FOLDER_ID", 101).putExtra("PARAM_AMOUNT", 90000L));
        RecyclerView lessons = folder.findViewById(R.id.rv_content);
        idleUntil(() -> count(lessons) == 10);

        row(lessons, 0).findViewById(R.id.iv_download).performClick();
        // This is the stream the stub server serves for item 111. The same id keys the stored
        // download status checked below.
        Uri video = Uri.parse("http://127.0.0.1:18080/v1/media/111.m3u8");
        ValmeraApplication app = (ValmeraApplication) folder.getApplication();
        idleUntil(() -> app.getOfflineManager().isDownloaded(video));
        assertEquals(0, app.getAppComponent().dataManager().getOfflineDownloadStatus("111"));
        // row lays the list out again on every poll, so the bound view reflects the finished
        // download and its download icon is gone.
        idleUntil(() -> row(lessons, 0).findViewById(R.id.iv_download).getVisibility() == View.GONE);
    }

    @Test
    public void acceptedUpdatesAreGoneOnTheNextLoad() {
        OnlineBatchDetailActivity course = openCourse(StubServerRule.TUTOR_TOKEN, 101, "TUTOR");
        showTab(course, 2);
        View screen = course.getSupportFragmentManager().findFragmentByTag("updates").requireView();
        RecyclerView updates = screen.findViewById(R.id.rv_content_updates);
        idleUntil(() -> count(updates) == 3);
        // Three updates are listed but the label reads one video, so this label does not simply
        // mirror the row count.
        assertEquals("1\nVideo(s)", ((TextView) screen.findViewById(R.id.tv_num_videos)).getText().toString());

        screen.findViewById(R.id.btn_accept_updates).performClick();
        idleUntil(() -> screen.findViewById(R.id.ll_no_content).getVisibility() == View.VISIBLE);
        assertEquals("Updates accept", ShadowToast.getTextOfLatestToast());
        // One acceptance row is stored per listed update, so 3 updates give 3 rows for user 101.
        assertEquals(3, server.server().store().where("acceptedUpdates", "userId", "101").size());
    }

    @Test
    public void liveRecordingsPageAndSearch() {
        OnlineBatchDetailActivity course = openCourse(StubServerRule.STUDENT_TOKEN, 102, "STUDENT");
        showTab(course, 1);
        RecyclerView recordings = course.findViewById(R.id.rv_list);
        idleUntil(() -> count(recordings) == 10);
        assertEquals("Total Count (12)", text(course, R.id.tv_total_count));
        scrollToEnd(recordings);
        idleUntil(() -> count(recordings) == 12);

        SearchView search = course.findViewById(R.id.search_view);
        search.setQuery("quiz", false);
        idleUntil(() -> count(recordings) == 1);
        assertEquals("Live: Exponents quiz review", ((TextView) row(recordings, 0).findViewById(R.id.tv_title)).getText().toString());
        search.setQuery("nothing like this", false);
        idleUntil(() -> count(recordings) == 0);
        assertEquals("No live recordings found !", text(course, R.id.tv_empty_title));
        assertTrue(course.findViewById(R.id.ll_empty_state).getVisibility() == View.VISIBLE);
    }
}
