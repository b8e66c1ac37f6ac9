/*
 * Exercises a store tab's course list through StoreScreen, which opens the store and gives access
 * to page 0's fragment, list, cards and texts. The stub server holds 15 courses served in pages of
 * 10. Sorting goes through the sort popup menu and filters through the filter sheet.
 * Pull-to-refresh is triggered by calling the swipe layout's listener. A lost connection is
 * produced by stopping the stub server, and a new server is started to bring it back.
 */
package co.valmera.app.ui.common.videostore.course;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.ui.common.videostore.StoreScreen;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A store tab's course list against stubs/server: paging, sort, filters, refresh, errors, course click. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabFragmentTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private static void refresh(CourseTabFragment page) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // directly runs the page's refresh as a pull would, without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.requireView().findViewById(R.id.swipe_refresh_layout)))
                .onRefresh();
    }

    /** Sets row [index] of the filter sheet's [list], then applies, or closes without applying. */
    private static void filterSheet(CourseTabFragment page, int list, int index, boolean check, boolean apply) {
        // The sheet is opened anew on each call, and the latest dialog is the one just shown.
        page.requireView().findViewById(R.id.iv_filter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((CheckBox) ((ViewGroup) sheet.findViewById(list)).getChildAt(index).findViewById(R.id.cb_filter)).setChecked(check);
        // iv_close dismisses the sheet without applying, so the row set above is discarded.
        sheet.findViewById(apply ? R.id.btn_apply_filter : R.id.iv_close).performClick();
    }

    private static void waitForCount(StoreScreen s, String count) {
        // The header text, such as "9 COURSES", is the signal that a filtered reload has finished.
        StubServerRule.idleUntil(() -> count.equals(s.pageText(0, R.id.tv_course_count)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() {
        StoreScreen s = StoreScreen.open();
        s.waitForCourses(0, 10);
        RecyclerView list = s.courses(0);
        // Two scroll events at the end before the answer: one request.
        list.scrollToPosition(9);
        StoreScreen.layout(list);
        // The 1 px scroll at the end gives the scroll listeners an event, so the second page loads
        // and the count goes from 10 to 15.
        list.scrollBy(0, 1);
        s.waitForCourses(0, 15);
        list.scrollToPosition(14);
        StoreScreen.layout(list);
        // Reaching row 14 on the last page must not start another load: hasMore is false and the
        // count stays at 15.
        StubServerRule.idleUntil(() -> !s.page(0).presenter.isLoading());
        assertFalse(s.page(0).presenter.hasMore());
        assertEquals(15, s.courseCount(0));
        s.close();
    }

    @Test
    public void sortFiltersAndRefreshChangeWhatTheServerReturns() throws Exception {
        StoreScreen s = StoreScreen.open();
        s.waitForCourses(0, 10);
        CourseTabFragment page = s.page(0);
        page.requireView().findViewById(R.id.iv_sortType).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0); // price, low to high
        StubServerRule.idleUntil(() -> "Free Maths Revision".equals(s.title(0, 0)));
        assertEquals("Price: Low to High", s.pageText(0, R.id.tv_sort_type));

        filterSheet(page, R.id.ll_filters, 1, true, true);   // Discounted
        // 9 of the 15 courses are discounted, and the dot on the filter icon marks that a filter
        // is active.
        waitForCount(s, "9 COURSES");
        assertEquals("Essay Writing Skills", s.title(0, 0));
        assertEquals(View.VISIBLE, s.pageVisibility(0, R.id.dot_view));
        filterSheet(page, R.id.ll_categories, 0, true, true); // Mathematics
        // Categories narrow the already discounted set, from 9 to 3.
        waitForCount(s, "3 COURSES");
        assertEquals("Trigonometry Practice", s.title(0, 0));
        // Closing the sheet without Apply keeps the applied filters.
        filterSheet(page, R.id.ll_filters, 1, false, false);
        assertEquals(View.VISIBLE, s.pageVisibility(0, R.id.dot_view));

        // Pull to refresh drops sort, filters and categories.
        refresh(page);
        waitForCount(s, "15 COURSES");
        // After the refresh, all 15 return in server order, with Algebra Foundations first, and
        // the filter dot is hidden.
        assertEquals("Algebra Foundations", s.title(0, 0));
        assertEquals(View.GONE, s.pageVisibility(0, R.id.dot_view));
        s.close();
    }

    @Test
    public void aCourseOpensItsDetailHostAndComingBackLoadsNothingMore() {
        StoreScreen s = StoreScreen.open();
        s.waitForCourses(0, 10);
        // Card 2 is the third course, which has id 3. Its name and id are the extras the course
        // page opens with.
        s.card(0, 2).performClick();
        Intent detail = shadowOf(s.activity).getNextStartedActivity();
        assertEquals("co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity",
                detail.getComponent().getClassName());
        assertEquals("Physics for Class 10", detail.getStringExtra("PARAM_COURSE_NAME"));
        assertEquals(3, detail.getIntExtra("PARAM_COURSE_ID", -1));

        // A full stop and restart of the store must not reload or page further, so the count stays
        // at the first page's 10.
        s.controller.pause().stop().restart().start().resume();
        StubServerRule.idleUntil(() -> !s.page(0).presenter.isLoading());
        assertEquals(10, s.courseCount(0));
        s.close();
    }

    @Test
    public void noConnectionEmptiesTheListAndReloadBringsItBack() throws Exception {
        StoreScreen s = StoreScreen.open();
        s.waitForCourses(0, 10);
        server.server().stop();
        refresh(s.page(0));
        StubServerRule.idleUntil(() -> s.pageVisibility(0, R.id.ll_no_connection) == View.VISIBLE);
        assertEquals("No internet connection", s.pageText(0, R.id.tv_no_connection_msg));
        // A failed refresh empties the list and hides the header, rather than keeping stale rows.
        assertEquals(0, s.courseCount(0));
        assertEquals(View.GONE, s.pageVisibility(0, R.id.ll_header));

        // The rule's server has been stopped, so a new one on the same default port answers the
        // reload. The finally block frees that port even if an assertion fails.
        StubServer again = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            s.page(0).reloadCourses();
            s.waitForCourses(0, 10);
            assertEquals(View.GONE, s.pageVisibility(0, R.id.ll_no_connection));
            assertEquals("Algebra Foundations", s.title(0, 0));
            s.close();
        } finally {
            again.stop();
        }
    }
}
